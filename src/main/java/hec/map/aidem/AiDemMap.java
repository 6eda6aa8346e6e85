/*
 * Serves a gridded elevation map from an Arc-style ascii grid by converting it once into a sibling
 * binary file and reading cell values from that copy. load and loadHeader both first call
 * ensureBinaryFile, which rebuilds the binary copy when it is new or older than the text source
 * and repoints the map identifier at it, so later calls read the binary form directly. The binary
 * layout is a 44-byte header followed by one big-endian float per cell, in the order the text
 * values were read. The header holds the column and row counts, cell size, lower-left easting and
 * northing, no-data value, and minimum and maximum elevation. loadBin pulls every cell into
 * memory, while fillArray copies from that array or, before loading, reads the requested run
 * straight from the file.
 */
package hec.map.aidem;

import hec.io.HecFile;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class AiDemMap extends AiDemBaseMap
  implements Serializable, MapObjectInterface {

  public static final String EXTENSION = ".asc";
  /**
   * Bytes before the first cell: two ints, three doubles and three floats, 8 + 24 + 12 = 44 in
   * all; readHeader and writeBinaryFromAscii must keep the same field order.
   */
  public static final long BINARY_HEADER_LENGTH = (2 * 8) + (4 * 4) + (3 * 4);

  public AiDemMap() {
    init();
  }

  public AiDemMap(MapIdentifier mapId) {
    super(mapId);
    init();
  }

  public AiDemMap(String path) {
    super(path);
    init();
  }

  @Override
  public void load() throws IOException {
    // Loading runs once until unload; when no file is attached yet the identifier is opened first,
    // so ensureBinaryFile has a file to inspect.
    if (!_loaded) {
      HecFile ff = null;
      if (_mapId.getFile() == null) {
        ff = openFile(_mapId).getFile();
        _mapId.setFile(ff);
      }
      // After this call the identifier points at the binary file, which loadBin then reads.
      ensureBinaryFile();
      loadBin(_mapId.getFile());
      _loaded = true;
    }
  }

  @Override
  public void unload() {
    init();
  }

  /**
   * Loads the cell size, origin and elevation range from the binary file header.
   * @throws IOException
   */
  @Override
  public void loadHeader() throws IOException {
    ensureBinaryFile();
    DataInputStream dis = _mapId.getFile().getDataInputStream();
    try {
      readHeader(dis);
    } finally {
      dis.close();
    }
  }

  /**
   * Field order must match the header written in writeBinaryFromAscii; the extent is derived, e.g.
   * corner (1000, 2000), cell size 10, 14 columns and 16 rows give a rectangle reaching (1140,
   * 2160).
   */
  private void readHeader(DataInputStream dis) throws IOException {
    _numcol = dis.readInt();
    _numrow = dis.readInt();
    _cellsize = dis.readDouble();
    _lowerLeftCorner = new WorldPt();
    _lowerLeftCorner.e = dis.readDouble();
    _lowerLeftCorner.n = dis.readDouble();
    _nodata = dis.readFloat();
    _minElev = dis.readFloat();
    _maxElev = dis.readFloat();
    _extent = new WorldRect(_lowerLeftCorner.e, _lowerLeftCorner.n,
                            _lowerLeftCorner.e + (_cellsize * _numcol),
                            _lowerLeftCorner.n + (_cellsize * _numrow));
  }

  @Override
  public boolean fillArray(float[] x, long fillstart, long datastart,
                           int count) throws IOException {
    // Once loadBin has filled _data, datastart and fillstart are cell indices into the in-memory
    // grid and into x.
    if (_data != null) {
      System.arraycopy(_data, (int) datastart, x, (int)fillstart, count);
      return true;
    } else {
      ensureBinaryFile();
      HecFile ff = this.getMapIdentifier().getFile();
      if (ff == null) {
        return false;
      }
      // Each cell is a 4-byte float after the header, so datastart 10 starts at byte 44 + 40 = 84.
      long fileStart = BINARY_HEADER_LENGTH + (datastart * 4);
      byte[] bb = ff.getByteArray(fileStart, (int)(count * 4));
      ByteArrayInputStream bis = new ByteArrayInputStream(bb);
      DataInputStream dis = new DataInputStream(bis);
      try {
        for (int i = (int) fillstart; i < fillstart + count; ++i) {
          x[i] = dis.readFloat();
        }
      } catch (IOException ex) {
        throw ex;
      }
    }
    return true;
  }

  /**
   * Ensures we have loaded a DEM map and it is in the fast loading binary format.
   * If not, then it translates it and ensures another map representing the binary
   * version of this file exists.
   * @throws IOException
   */
  public void ensureBinaryFile() throws IOException {
    // A name counts as binary when the text after its last period contains bin, as in dem.ascbin;
    // such files are used as they are.
    HecFile ff = _mapId.getFile();
    boolean isBinary = false;
    String name = ff.getName();
    int lastPeriod = name.lastIndexOf(".");
    if (lastPeriod > -1 && name.substring(lastPeriod + 1).lastIndexOf("bin") > -1)
      isBinary = true;

    if (!isBinary) {
      // The binary copy sits beside the source with bin appended, so dem.asc becomes dem.ascbin.
      String path = _mapId.getPath() + "bin";

      Identifier binId = new Identifier(path);
      String fileName = RMAIO.getFileFromPath(path);
      binId.setName(fileName);
      Identifier id = newFile(binId);

      // When newFile returns an identifier the binary is built now; otherwise the existing copy is
      // opened and rebuilt only if it is older than the ascii source.
      if (id != null)
        writeBinaryFromAscii(ff, id.getFile());
      else {
        id = openFile(binId);
        if (id.getFile().lastModified() < ff.lastModified())
          writeBinaryFromAscii(ff, id.getFile());
      }
      // Repointing the identifier makes later calls see the bin extension and skip conversion.
      getMapIdentifier().setIdentifier(binId);
      getMapIdentifier().setFile(id.getFile());
    }
  }

/**
 * Reads an ascii formatted Arc DEM file and writes it to the binary file.
 * Sample file:
 * ncols 14
nrows 16
cellsize 1.0
xllcorner 136919.0
yllcorner 2806042.0
NODATA_value -9999.0
7 3 0 0 9 7 7 9 1 8 8 2 3 4
1 9 7 0 9 0 3 0 7 0 0 2 5 4
8 4 9 9 9 -9999 0 9 9 9 7 2 2 4
  */
  private void writeBinaryFromAscii(HecFile ascFile, HecFile binFile) throws IOException {
    DataOutputStream dos = null;
    BufferedReader br = null;
    try {
      dos = binFile.getDataOutputStream();
      BufferedOutputStream stream = new BufferedOutputStream(dos);

      br = ascFile.getBufferedReader();
      try {
        // readAsciiHeader writes the corner fields into _lowerLeftCorner, so it must exist before
        // the header is parsed.
        _lowerLeftCorner = new WorldPt();
        if(!readAsciiHeader(br)) {
          br.close();
          stream.flush();
          stream.close();
          throw new IOException("Can't read the ascii header of " + ascFile.getPath());
        }
      } catch (Exception ex) {
        throw ex;
      }

      // Starting from the widest possible range lets the first data value set both bounds; these
      // placeholders go into the header and are patched once all values are seen.
      _minElev = Float.MAX_VALUE;
      _maxElev = -Float.MAX_VALUE;
      int k = 0;
      // The buffer holds 1052 floats; the 44-byte header goes through it first and is written out
      // before the buffer is rewound for cell data.
      int bufferSize = 1052;
      byte[] byteBuf = new byte[bufferSize*4];
      ByteBuffer bb = ByteBuffer.wrap(byteBuf);
      bb.putInt(_numcol);
      bb.putInt(_numrow);
      bb.putDouble(_cellsize);
      bb.putDouble(_lowerLeftCorner.e);
      bb.putDouble(_lowerLeftCorner.n);
      bb.putFloat(_nodata);
      bb.putFloat(_minElev);
      bb.putFloat(_maxElev);
      stream.write(byteBuf, 0, bb.position());
      bb.rewind();
      k = 0;

      String line = "";
      while ( (line = br.readLine()) != null) {
        StringTokenizer st = new StringTokenizer(line);
        while (st.hasMoreTokens()) {
          String t = st.nextToken();
          float z = RMAIO.parseFloat(t);

          // A full buffer is written before the next value goes in, so each whole write of byteBuf
          // carries exactly 1052 floats.
          if (k >= bufferSize) {
            stream.write(byteBuf);
            bb.rewind();
            k = 0;
          }
          bb.putFloat(z);
          ++k;

          // No-data cells are stored but kept out of the elevation range.
          if (z != _nodata) {
            if (_minElev > z) {
              _minElev = z;
            }
            if (_maxElev < z) {
              _maxElev = z;
            }
          }
        }
      }
      try {
        br.close();
        // The last, partly filled buffer is written only up to its current position.
        if (bb.position() > 0)
          stream.write(byteBuf, 0, bb.position());
      } catch (Exception e) {
        throw e;
      }

      stream.flush();
      stream.close();

      // The header is patched after the streams are closed, at byte 36 for the minimum and byte 40
      // for the maximum, matching readHeader's field order.
      binFile.close();

      // overwrite the min/max placeholders in the header
      binFile.writeFloat(4 + 4 + 8 + 8 + 8 + 4, _minElev);
      binFile.writeFloat(4 + 4 + 8 + 8 + 8 + 4 + 4, _maxElev);
    } catch (Exception ex) {
      System.out.println(ex);
      ex.printStackTrace();
      closeQuietly(br);
      closeQuietly(dos);
      // a part-written binary file would be newer than its source and never rebuilt
      new File(binFile.getPath()).delete();
      throw ex;
    }
    // The extent is set only after the conversion has finished without an exception.
    _extent = new WorldRect(_lowerLeftCorner.e, _lowerLeftCorner.n,
                            _lowerLeftCorner.e + (_cellsize * _numcol),
                            _lowerLeftCorner.n + (_cellsize * _numrow));
  }

  /**
   * Reads the ascii header lines up to and including NODATA_value.
   * @param br BufferedReader
   * @throws IOException
   * @return false if an unknown header token, a blank line or the end of the file is found
   */
  protected boolean readAsciiHeader(BufferedReader br) throws IOException {

    // Header keys may come in any order, but NODATA_value ends the header.
    while (true) {
      // Each header line is a key followed by its value; the first token picks the field to set.
      String line = br.readLine();
      if (line == null) {
        return false;
      }
      StringTokenizer st = new StringTokenizer(line);
      if (!st.hasMoreTokens()) {
        return false;
      }
      String token = st.nextToken().trim();
      if ("ncols".equalsIgnoreCase(token)) {
        _numcol = RMAIO.parseInt(st.nextToken());
      }
      else if ("nrows".equalsIgnoreCase(token)) {
        _numrow = RMAIO.parseInt(st.nextToken());
      }
      else if ("cellsize".equalsIgnoreCase(token)) {
        _cellsize = RMAIO.parseDouble(st.nextToken());
      }
      else if ("xllcorner".equalsIgnoreCase(token)) {
        _lowerLeftCorner.e = RMAIO.parseDouble(st.nextToken());
      }
      else if ("yllcorner".equalsIgnoreCase(token)) {
        _lowerLeftCorner.n = RMAIO.parseDouble(st.nextToken());
      }
      else if ("NODATA_value".equalsIgnoreCase(token)) {
        _nodata = RMAIO.parseFloat(st.nextToken());
        return true;
      }
      else {
        System.out.println("\nAiDem Load Failed reading header. Unknown token="+
                           token);
        return false;
      }
    }
  }

  public void loadBin(HecFile mapFile) throws IOException {
    DataInputStream dis = null;
    try {
      dis = mapFile.getDataInputStream();
      readHeader(dis);
      // The count is computed as a long so huge grids are caught instead of wrapping: 50000 by
      // 50000 gives 2,500,000,000, above Integer.MAX_VALUE, and is rejected.
      long cellCount = (long) _numcol * (long) _numrow;
      if (_numcol < 0 || _numrow < 0 || cellCount > Integer.MAX_VALUE) {
        dis.close();
        throw new IOException("Invalid grid dimensions " + _numcol + " x " + _numrow);
      }
      _data = new float[(int) cellCount];
      try {
        // Cells are read in file order, one float each; a file shorter than the header promises
        // makes readFloat throw an EOFException, which is rethrown after the stream is closed.
        for (int i = 0; i < (int) cellCount; ++i) {
          _data[i] = dis.readFloat();
        }
      } catch (Exception ex) {
        throw ex;
      }
      dis.close();
    } catch (Exception ex) {
      System.out.println(ex);
      closeQuietly(dis);
      throw ex;
    }
  }

  /**
   * Used on failure paths, where an error from close must not hide the error already being thrown.
   */
  private static void closeQuietly(Closeable c) {
    if (c == null)
      return;
    try {
      c.close();
    } catch (IOException e) {
      // already failing; keep the original error
    }
  }

  @Override
  public boolean mapIdentifierEquals(MapIdentifier mapIdentifier)
  {
    // Besides an exact match, an identifier with the .asc extension matches this map once this map
    // has been switched to its ascbin copy.
    if (getMapIdentifier().equals(mapIdentifier))
      return true;
    else if (mapIdentifier == null)
      return false;

    String extension = RMAIO.getFileExtension(mapIdentifier.getPath());
    if (EXTENSION.equals(extension)) {
      String path = getMapIdentifier().getPath();
      // Dropping the trailing bin recovers the source path, e.g. dem.ascbin becomes dem.asc, which
      // is then compared with the given path.
      if(path.endsWith(".ascbin")) {
        path = path.substring(0, path.length() - 3);
        return RMAIO.pathsEqual(mapIdentifier.getPath(),path);
      }
    }
    return false;
  }
}
