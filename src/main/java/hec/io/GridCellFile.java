/*
 * Parses a text file of subbasin blocks into GridCellFileEntry objects, one per basin name, each
 * holding grid cells read from GRIDCELL lines. readFile walks the lines in order: a SUBBASIN line
 * opens or reopens a basin entry, GRIDCELL lines add cells to the open entry, and END closes it.
 * An optional PARAMETER ORDER line switches cell parsing from four fixed columns to the named
 * column order. Entries, the parameter order and the counting mode are instance state, so a second
 * readFile call merges into the same basins and keeps the earlier order.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * organises data from grid cell file
 */
public class GridCellFile {
  /**
   * subbasin keyword
   */
  public static final String SUBBASIN = "SUBBASIN";
  /**
   * gridcell keyword
   */
  public static final String GRIDCELL = "GRIDCELL";
  /**
   * end keyword
   */
  public static final String END = "END";

  /**
   * parameter order keyword
   */
  public static final String PARAMETER_ORDER = "PARAMETER ORDER";
  /**
   * x coordinate keyword
   */
  public static final String XCOORD = "xcoord";
  /**
   * y coordinate keyword
   */
  public static final String YCOORD = "ycoord";
  /**
   * travel length keyword
   */
  public static final String TRAVEL_LENGTH = "travellength";
  /**
   * area keyword
   */
  public static final String AREA = "area";
  /**
   * scscn keyword
   */
  public static final String SCSCN = "scscn";
  /**
   * SMAUNIT keyword
   */
  public static final String SMAUNIT = "smaunit";
  /**
   * number of tokens on a grid cell line without a parameter order
   */

  public static final int DEFAULT_TOKENS = 4;
  /**
   * gridcellfile entries
   */
  private Vector<GridCellFileEntry> entries = new Vector<>();

  private String title;

  /**
   * True until a PARAMETER ORDER line is read. While true, every GRIDCELL line must carry exactly
   * four values; once false, paramOrder decides the columns.
   */
  private boolean checkParamCount = true;

  /**
   * file parameter order
   */
  private Vector<String> paramOrder;

  /**
   * construct blank
   */
  public GridCellFile() {
  }

  /**
   * read from the file of an identifier
   * @param id identifier
   * @return false on error
   */
  public boolean readFile(final Identifier id) {
    // Returns false without reading on a null identifier or file. Any IOException from opening or
    // reading is printed and also gives false, and the reader is closed in every case.
    if (id == null) {
      System.out.println("readFile: null Identifier received");
      return false;
    }
    else if (id.getFile() == null) {
      System.out.println("readFile: null File in Identifier");
      return false;
    }
    BufferedReader reader = null;
    try {
      reader = id.getFile().getBufferedReader();
      System.out.println("reading "+id.getFile().getPath());
      return readFile(reader);
    }
    catch (IOException ioe) {
      System.out.println("readFile: IOError reading " +id.getFile().getPath() +" Error "+ioe);
    }
    finally {
      try {
        if (reader != null) {
          reader.close();
        }
      }
      catch (IOException ioe) {}
    }
    return false;
  }

  /**
   * read from reader
   * @param reader reader
   * @return false on error
   * @exception IOException on IO error
   */
  public boolean readFile(BufferedReader reader) throws IOException {
    if (reader == null) {
      System.out.println("readFile: null reader received");
      return false;
    }
    else {
      GridCellFileEntry entry = null;
      String line;
      int lc = 0;
      while ((line = reader.readLine()) != null) {
        lc++;
        // Upper-casing first lets the upper-case keyword constants match keywords written in any
        // case.
        line = line.toUpperCase().trim();
        if (line.startsWith(PARAMETER_ORDER)) {
          parseParameterOrder(line);
        }
        else if (line.startsWith(SUBBASIN)) {
          // The previous block may lack END, so it is stored here unless its basin is already
          // listed.
          if (entry != null) {
            if (!hasBasin(entry)) {
              entries.add(entry);
            }
          }
          String basin = RMAIO.getParam(line," ");
          // A repeated SUBBASIN name reuses the stored entry, so its cells accumulate across
          // blocks instead of making a duplicate basin.
          entry = findEntry(basin);
          if (entry == null) {
            entry = new GridCellFileEntry(basin);
          }
        }
        else if (line.startsWith(END)) {
          if (entry != null) {
            if (!hasBasin(entry)) {
              entries.add(entry);
            }
          }
          // After END, GRIDCELL lines are ignored until the next SUBBASIN line.
          entry = null;
        }
        else if (line.startsWith(GRIDCELL)) {
          // Cell lines before the first SUBBASIN, or after an END, are dropped without a message.
          if (entry != null) {
            String gridc = RMAIO.getParam(line," ");
            StringTokenizer str = new StringTokenizer(gridc," ");
            if (checkParamCount) {
              // Fixed layout of two integers then two doubles, in file order. A token that fails
              // to parse becomes -1 or -1.0, and any other token count skips the line with a
              // message.
              if (str.countTokens() == 4) {
                int a = RMAIO.parseInt(str.nextToken(),-1);
                int b = RMAIO.parseInt(str.nextToken(),-1);
                double c = RMAIO.parseDouble(str.nextToken(),-1.0);
                double d = RMAIO.parseDouble(str.nextToken(),-1.0);
                entry.add(a,b,c,d);
              }
              else {
                System.out.println("readFile: invalid number of parameters on line "+
                    lc+" parameter Count = "+str.countTokens()+" Expected "+4);
              }
            }
            else {
              GridCellFileEntry.GridCell gc = entry.newGridCell();
              // The token count must equal the number of recognised names in paramOrder, since
              // unknown names were dropped when it was parsed. On a mismatch the new cell is
              // discarded.
              if (str.countTokens() != paramOrder.size()) {
                System.out.println("readFile: invalid number of parameters on line "+
                        lc+" parameter Count = "+str.countTokens()+" Expected "+paramOrder.size());
              }
              else {
                int count = 0;
                // Each token is matched to the name at the same position, so with order xcoord
                // ycoord area travellength the tokens 10 20 1.5 3.2 give x=10, y=20, area=1.5 and
                // travel=3.2. A scscn or smaunit column only advances the position.
                while (str.hasMoreTokens()) {
                  String t = str.nextToken();
                  String param = paramOrder.get(count);
                  if (param.equalsIgnoreCase(XCOORD)) {
                    gc.x = RMAIO.parseInt(t,-1);
                  }
                  else if (param.equalsIgnoreCase(YCOORD)) {
                    gc.y = RMAIO.parseInt(t,-1);
                  }
                  else if (param.equalsIgnoreCase(TRAVEL_LENGTH)) {
                    gc.travel = RMAIO.parseDouble(t,-1.0);
                  }
                  else if (param.equalsIgnoreCase(AREA)) {
                    gc.area = RMAIO.parseDouble(t,-1.0);
                  }
                  else if (param.equalsIgnoreCase(SCSCN)) {
                  }
                  else if (param.equalsIgnoreCase(SMAUNIT)) {
                  }
                  count++;
                }
                entry.add(gc);
              }
            }
          }
        }
      }
      // Stores the last open block when the file ends without END.
      if (entry != null) {
        if (!hasBasin(entry)) {
          entries.add(entry);
        }
      }
      System.out.println("readFile: read " +entries.size() + " basins");
      // Returns true even when cell lines were skipped; only a null reader gives false.
      return true;
    }
  }

  /**
   * find entry
   * @param name name
   * @return entry or null
   */
  private GridCellFileEntry findEntry(String name) {
    // Linear scan that ignores case; called once per SUBBASIN line.
    Iterator<GridCellFileEntry> it = entries.iterator();
    while (it.hasNext()) {
      GridCellFileEntry entry = it.next();
      if (name.equalsIgnoreCase(entry.getBasinName())) {
        return entry;
      }
    }
    return null;
  }

  /**
   * basin already has entry
   * @param entry entry
   * @return true if another entry with same name
   */
  private boolean hasBasin(GridCellFileEntry entry) {
    // Checks for duplicates by basin name, ignoring case, not by identity, so an entry reopened
    // through findEntry is not added twice.
    Iterator<GridCellFileEntry> it = entries.iterator();
    while (it.hasNext()) {
      GridCellFileEntry e = it.next();
      if (e.getBasinName().equalsIgnoreCase(entry.getBasinName())) {
        return true;
      }
    }
    return false;
  }
  /**
   * parse parameter order
   * @param line line
   */
  private void parseParameterOrder(String line) {
    // Switches readFile to column-ordered parsing for every later GRIDCELL line read by this
    // object.
    checkParamCount = false;
    String order = RMAIO.getParam(line,":");
    // Names are matched ignoring case and stored as the lowercase constants. Unrecognised names
    // are skipped, so the order can be shorter than the list of names.
    StringTokenizer st = new StringTokenizer(order," ");
    paramOrder = new Vector<>(st.countTokens());
    while (st.hasMoreTokens()) {
      String t = st.nextToken();
      if (t.equalsIgnoreCase(GridCellFile.XCOORD)) {
        paramOrder.add(GridCellFile.XCOORD);
      }
      else if (t.equalsIgnoreCase(GridCellFile.YCOORD)) {
        paramOrder.add(GridCellFile.YCOORD);
      }
      else if (t.equalsIgnoreCase(GridCellFile.TRAVEL_LENGTH)) {
        paramOrder.add(GridCellFile.TRAVEL_LENGTH);
      }
      else if (t.equalsIgnoreCase(GridCellFile.AREA)) {
        paramOrder.add(GridCellFile.AREA);
      }
      else if (t.equalsIgnoreCase(GridCellFile.SCSCN)) {
        paramOrder.add(GridCellFile.SCSCN);
      }
      else if (t.equalsIgnoreCase(GridCellFile.SMAUNIT)) {
        paramOrder.add(GridCellFile.SMAUNIT);
      }
    }
  }
  /**
   * get entry for name
   * @param name name
   * @return entry or null
   */
  public GridCellFileEntry getEntry(String name) {
    // Unlike findEntry, this match is case-sensitive; a null name returns null.
    if (name != null) {
      for (int i = 0; i < entries.size();i++) {
         GridCellFileEntry entry = entries.get(i);
         if (entry != null) {
           if (name.equals(entry.getBasinName())) {
             return entry;
           }
         }
      }
    }
    return null;
  }
  /**
   * get entry count
   * @return entry count
   */
  public int size() {
    return entries.size();
  }
  /**
   * get entries
   * @return entries
   */
  public Vector<GridCellFileEntry> getEntries() {
    // A shallow copy: callers can add or remove items without changing this object's list, but the
    // entries themselves are shared.
    return (Vector<GridCellFileEntry>)entries.clone();
  }
  static public void main(String args[]) {
    GridCellFile file = new GridCellFile();
    
    // Expects the grid cell file path as the first argument, reads it and prints every basin
    // entry.
    if ((args.length == 0) || (args[0] == null)) {
      System.out.println("USAGE: " +file.getClass().getName()+ " gridcell file");
      return;
    }
    File gridFile = new File(args[0]);
    if (!gridFile.exists()) {
      System.out.println("ERROR grid cell file "+args[0]+" doesn't exist");
      return;
    }
    try {
      BufferedReader reader = new BufferedReader(new FileReader(gridFile));
      System.out.println("reading " + gridFile.getPath());
      file.readFile(reader);
      reader.close();
      Vector<GridCellFileEntry> e = file.getEntries();
      for (int i = 0; i < e.size(); i++) {
        GridCellFileEntry entry = e.get(i);
        System.out.println(entry.toString());
      }
    }
    catch (IOException ioe) {
      System.out.println("Error Reader "+args[0]+" Error "+ioe);
      return;
    }
  }   

}
