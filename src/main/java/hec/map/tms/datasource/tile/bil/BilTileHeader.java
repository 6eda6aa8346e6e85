/*
 * Reads a raster tile's text header, where each line holds a key and value separated by the first
 * space, and keeps byte order, grid size, bit depth, cell size, nodata and min/max values. Keys
 * match without regard to case, and unknown keys or lines without a space are ignored. After the
 * loop, read turns the upper-left cell center into outer-edge extents and an upper-left corner, so
 * read must run before getExtents, getUpperLeftX or getUpperLeftY.
 */
package hec.map.tms.datasource.tile.bil;

import hec.map.WorldRect;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteOrder;

import rma.util.RMAIO;

/**
 * Abstraction for the header info associated with a single bil file. 
 * This is a header only specific to tiling multiple bil files 
 * together.
 *
 */
public class BilTileHeader {

 /**
  * Stays the platform's native order when the header has no byteorder line or gives a value other
  * than I, M, lsbfirst or msbfirst.
  */
 ByteOrder byteOrder = ByteOrder.nativeOrder();

 int numRows=0;
 int numColumns = 0;
 int numBits = 0;
 String pixelType = "unsignedint";
 int totalRowBytes=0;
 double xDimension;
 double yDimension;
 float notDataValue;
 float maxValue;
 float minValue;
 private WorldRect extents;
 protected Point2D _upperLeftCorner;
 
 public double getXDimension(){
  return xDimension;
 }
 public double getYDimension(){
  return yDimension;
 }
 public double getUpperLeftX(){
  return _upperLeftCorner.getX();
 }
 public double getUpperLeftY(){
  return _upperLeftCorner.getY();
 }
 public float getMinValue(){
   return minValue;
 }
 public float getMaxValue(){
   return maxValue;
 }
 public float getNotDataValue(){
  return notDataValue;
 }
 public ByteOrder getByteOrder(){
  return byteOrder;
 }
 public int getNumBits(){
  return numBits;
 }
 public void read(InputStream bilStream) throws IOException{
  BufferedReader headerReader = new BufferedReader(new InputStreamReader(bilStream));
  String line = null;
  String[] kv = null;
  double ulxmap = 0d;
  double ulymap = 0d;
  while ((line = headerReader.readLine()) != null)  {
   // The limit of 2 splits only at the first space, so a value that holds spaces stays whole.
   kv = line.split(" ",2);
   if (kv == null || kv.length < 2) {
    continue;
   }
   kv[0] = kv[0].trim(); // strip out any weird whitespace
   kv[1] = kv[1].trim();
   if ("byteorder".equalsIgnoreCase(kv[0])) {
    if ("I".equalsIgnoreCase(kv[1]) || "lsbfirst".equalsIgnoreCase(kv[1])) {
     this.byteOrder = ByteOrder.LITTLE_ENDIAN;
    } else if ("M".equalsIgnoreCase(kv[1]) || "msbfirst".equalsIgnoreCase(kv[1])) {
     this.byteOrder = ByteOrder.BIG_ENDIAN;
    }
   } else if ("nrows".equalsIgnoreCase(kv[0])) {
    this.numRows = RMAIO.parseInt(kv[1]);
   } else if ("ncols".equalsIgnoreCase(kv[0])) {
    this.numColumns = RMAIO.parseInt(kv[1]);
   }else if ("nbits".equalsIgnoreCase(kv[0])) {
    this.numBits = RMAIO.parseInt(kv[1]);
   }else if ("pixeltype".equalsIgnoreCase(kv[0])) {
    pixelType = kv[1];
   }else if ("totalrowbytes".equalsIgnoreCase(kv[0])) {
    totalRowBytes = RMAIO.parseInt(kv[1]);
   } else if ("ulxmap".equalsIgnoreCase(kv[0])) {
    // ulxmap and ulymap are locals that feed only the extents below; if either key is missing it
    // counts as 0.
    ulxmap = RMAIO.parseDouble(kv[1]); 
   } else if ("ulymap".equalsIgnoreCase(kv[0])) {
    ulymap = RMAIO.parseDouble(kv[1]); 
   } else if ("xdim".equalsIgnoreCase(kv[0])) {
    xDimension = RMAIO.parseDouble(kv[1]);
   }else if ("ydim".equalsIgnoreCase(kv[0])) {
    yDimension = RMAIO.parseDouble(kv[1]);
   } else if ("nodata".equalsIgnoreCase(kv[0])) {
    notDataValue = RMAIO.parseFloat(kv[1]);
   } else if ("maxvalueF32".equalsIgnoreCase(kv[0])) {
    maxValue = RMAIO.parseFloat(kv[1]);
   } else if ("minvalueF32".equalsIgnoreCase(kv[0])) {
    minValue = RMAIO.parseFloat(kv[1]);
   }
  }
  // ulxmap/ulymap are cell centers; shift by half a cell to get the outer edge
  double minX = ulxmap-xDimension/2d;
  double maxY = ulymap+yDimension/2d;
  // Example: ulxmap 100, xdim 10, ncols 4 gives minX 95 and maxX 135; ulymap 50, ydim 10, nrows 3
  // gives maxY 55 and minY 25.
  double maxX = minX + (xDimension*numColumns);
  double minY = maxY - (yDimension*numRows);
  extents = new WorldRect(minX, minY, maxX, maxY);
  // The corner is the outer edge (minX, maxY), half a cell up and left of the header's cell
  // center.
  _upperLeftCorner = new Point2D.Double(minX, maxY);
 }
 

 /**
  * Geographic bounds.
  */
 public WorldRect getExtents() {
   // Null until read has finished.
   return extents;
 }
 public int getNumRows(){
  return numRows;
 }
 public int getNumColumns(){
  return numColumns;
 }
 public int getTotalRowBytes(){
  return totalRowBytes;
 }
}
