/*
 * Maps a data-list class name to its index file path relative to the workspace, returning null and
 * logging a warning for any other class.
 */
package hec.io;

public class AsciiSplitFileNameFactory {

  public static String getFileNameforClass(String objClass)
  {
    if(objClass.equals("hec.rss.model.ReservoirOp")) {
      return "rss/resop.adl";
    }
    else if(objClass.equals("hec.rss.model.ReservoirSysOp")) {
      return "rss/ressysop.adl";
    }
    else if(objClass.startsWith("hec.watershed.model")) {
      int idx=objClass.lastIndexOf('.');
      // Example: hec.watershed.model.Basin gives study/Basin.adl.
      return "study/"+objClass.substring(idx+1)+".adl";
    }
    else {
      System.out.println("AsciiSplitFileNameFactory: WARNING unknown class "+objClass);
      return null;
    }
  }
}
