/*
 * Reads GRASS-style ascii rasters through the same binary conversion as AiDemMap, replacing only
 * the header parser, which takes colon-separated key lines for the bounding coordinates and grid
 * size. The no-data value is set to 0 in both constructors, since this header has no key for it.
 */
package hec.map.aidem;

import hec.map.MapIdentifier;
import hec.map.WorldPt;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class GrassAsciiMap extends AiDemMap {

  public GrassAsciiMap(MapIdentifier mapId) {
    super(mapId);
    _nodata = 0;
  }

  public GrassAsciiMap(String path) {
    super(path);
    _nodata = 0;
  }

  /**
   * Reads the colon separated GRASS ascii header lines up to and including cols.
   * @param br BufferedReader
   * @throws IOException
   * @return false if an unexpected header line is found
   */
  @Override
  protected boolean readAsciiHeader(BufferedReader br) throws IOException {

    WorldPt upperRightCorner = new WorldPt();

    while (true) {
      String line = br.readLine();
      if (line == null) {
        return false;
      }
      // Lines are split on colons, so a line such as north: 100 yields the key north and the value
      // 100.
      StringTokenizer st = new StringTokenizer(line, ":");
      if (!st.hasMoreTokens()) {
        return false;
      }
      String token = st.nextToken().trim();
      if ("cols".equalsIgnoreCase(token)) {
        _numcol = RMAIO.parseInt(st.nextToken());

        // The cell size comes from the north-south span over the row count, so rows, north and
        // south must come before cols; with north 100, south 0 and 50 rows the cell size is 2.
        _cellsize = Math.abs(upperRightCorner.n - _lowerLeftCorner.n) / _numrow;

        return true;
      }
      else if ("rows".equalsIgnoreCase(token)) {
        _numrow = RMAIO.parseInt(st.nextToken());
      }
      else if ("north".equalsIgnoreCase(token)) {
        upperRightCorner.n = RMAIO.parseDouble(st.nextToken());
      }
      else if ("south".equalsIgnoreCase(token)) {
        _lowerLeftCorner.n = RMAIO.parseDouble(st.nextToken());
      }
      else if ("east".equalsIgnoreCase(token)) {
        upperRightCorner.e = RMAIO.parseDouble(st.nextToken());
      }
      else if ("west".equalsIgnoreCase(token)) {
        _lowerLeftCorner.e = RMAIO.parseDouble(st.nextToken());
      }
      else {
        System.out.println("\nGrassAscii Load Failed reading header. Unexpected header line " +
                           token);
        return false;
      }
    }
  }

}
