/*
 * Parses an ASCII grid-style flt header stream into grid metadata. read matches each line's key,
 * ignoring case, to a field. It then builds the extents upward and rightward from the lower-left
 * corner, using one square cell size. The getters only report what read stored, so read must run
 * first.
 */
package hec.map.tms.datasource.tile.flt;

import hec.map.WorldRect;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteOrder;

import rma.util.RMAIO;

/**
 * Abstraction for reading flt header files.
 *
 */
public class FltTileHeader {
 
 /**
  * Native order is kept unless the header has a byteorder line.
  */
 ByteOrder byteOrder = ByteOrder.nativeOrder();

  /**
   * A header with no cellsize line keeps this unit cell size.
   */
  protected double _cellsize = 1;
  protected float[] _data;
  /**
   * read never sets the min and max, so they keep these initial values unless a subclass assigns
   * them.
   */
  protected float _maxElev = Float.MIN_VALUE;
  protected float _minElev = Float.MAX_VALUE;
  /**
   * Kept when the header has no NODATA_value line.
   */
  protected float _nodata = -9999;
  protected int _numcol = 0;
  protected int _numrow = 0;
  private WorldRect extents;
  protected Point2D _lowerLeftCorner;
  
 /**
  * Throws NullPointerException until read has built the corner.
  */
 public double getLowerLeftX(){
  return _lowerLeftCorner.getX();
 }
 public double getLowerLeftY(){
  return _lowerLeftCorner.getY();
 }
 public float getMaxValue(){
   return _maxElev;
 }
 public float getMinValue(){
   return _minElev;
 }
 /**
  * Consumes the whole stream and leaves it open. Blank lines, and lines without a space, are
  * skipped.
  */
 public void read(InputStream fltStream) throws IOException{
   BufferedReader headerReader = new BufferedReader(new InputStreamReader(fltStream));
   String line = null;
   String[] kv = null;
   double xllcorner = 0d;
   double yllcorner = 0d;
   while ((line = headerReader.readLine()) != null) {
    if (line == null || line.isEmpty()) {
     continue;
    }
    kv = line.split(" ",2);
    if (kv == null || kv.length < 2) {
     continue;
    }
    kv[0] = kv[0].trim(); // strip out any weird whitespace
    kv[1] = kv[1].trim();
    if ("ncols".equalsIgnoreCase(kv[0])) {
     _numcol = RMAIO.parseInt(kv[1]);
    } else if ("nrows".equalsIgnoreCase(kv[0])) {
     _numrow =  RMAIO.parseInt(kv[1]);
    } else if ("cellsize".equalsIgnoreCase(kv[0])) {
     _cellsize = RMAIO.parseDouble(kv[1]);
    } else if ("xllcorner".equalsIgnoreCase(kv[0])) {
     xllcorner = RMAIO.parseDouble(kv[1]); 
    } else if ("yllcorner".equalsIgnoreCase(kv[0])) {
     yllcorner = RMAIO.parseDouble(kv[1]); 
    } else if ("NODATA_value".equalsIgnoreCase(kv[0])) {
     _nodata = RMAIO.parseFloat(kv[1]);
    }else if("byteorder".equalsIgnoreCase(kv[0])){
     if("LSBFIRST".equalsIgnoreCase(kv[1])){
      byteOrder = ByteOrder.LITTLE_ENDIAN;
     }else{
      byteOrder = ByteOrder.BIG_ENDIAN;
     }
     
    }
   }
   // Example: xllcorner=500, yllcorner=200, cellsize=30, ncols=100 and nrows=50 give the extents
   // 500..3500 in x and 200..1700 in y.
   extents = new WorldRect(xllcorner, yllcorner, xllcorner+(_cellsize*_numcol), yllcorner+(_cellsize*_numrow));
   _lowerLeftCorner = new Point2D.Double(xllcorner, yllcorner);
 }
 

  /**
  * Bounds of the flt
  * @return the extents
  */
 public WorldRect getExtents() {
   return extents;
 }
 public float getNoDataValue(){
  return _nodata;
 }
 public int getNumberColumns(){
  return _numcol;
 }
 public int getNumberRows(){
  return _numrow;
 }
 public double getCellSize(){
  return _cellsize;
 }
 public ByteOrder getByteOrder(){
  return byteOrder;
 }
}
