/*
 * Re-indents brace-structured ASCII text by two spaces per nesting level, either for a list of
 * files or for one string. A line whose first character is '}' closes a level before it is
 * printed, and a line whose first character is '{' opens one after it is printed, so each brace
 * lines up with the block that encloses it. Files are printed to standard output, or, with
 * replacement on, each original is renamed to a .orig copy that is then read while the formatted
 * text is written under the original name.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;

/**
 * Ascii Serializer Formatter
 * reads and reformatts one or more files using an ascii base format
 */

public class AsciiSerializerFormatter {
  /**
   * Class comment: the depth and indent are instance state and are reset at the start of each file
   * and each format call, so one unbalanced input does not shift the indent of what is formatted
   * after it.
   */
  private String[] _fileNames;
  /**
   * When true, format() rewrites each file in place instead of printing it to standard output.
   */
  private boolean _replaceFiles=false;
  private int _recursionLevel=0;
  private String _strIndent="";
  /**
   * Spaces added per nesting level; decrementRecursion relies on the indent always being
   * _recursionLevel times this many spaces.
   */
  int _tabcount=2;


  public AsciiSerializerFormatter(String[] fileNames, boolean replaceFiles)
  {
    _fileNames = fileNames;
    _replaceFiles=replaceFiles;
  }
  public AsciiSerializerFormatter()
  {
  }


  public void format()
  {
    PrintStream pStream=null;
    if(_fileNames == null || _fileNames.length == 0) {
      System.err.println("No files to format");
      return;
    }
    if(!_replaceFiles)
      pStream=System.out;
    File orgFile=null,renamedFile=null,parentDir=null;
    String fileName=null;
    for(int i=0; i<_fileNames.length; i++) {
      fileName=_fileNames[i];
      // main leaves null slots at the end of the array when -R is among the arguments, so those
      // entries are skipped here.
      if(fileName == null)
        continue;
      orgFile=new File(fileName);
      System.err.println("Processing file "+fileName);
      if(!orgFile.exists()) {
        System.err.println("format: file "+fileName+" does not exist");
        continue;
      }

      if(_replaceFiles) {
        renamedFile = new File(fileName+".orig");
        // a relative name has no parent, so resolve it first
        parentDir = renamedFile.getAbsoluteFile().getParentFile();

        if(!parentDir.canWrite()) {
          System.err.println("format: can't write to file "+parentDir.getPath());
          continue;
        }
        // The original is moved aside before the output stream is opened, because opening a
        // FileOutputStream on orgFile truncates it; the text is then read back from the .orig
        // copy.
        if(!orgFile.renameTo(renamedFile)) {
          System.err.println("format: failed to rename "+orgFile+" to "+renamedFile);
          continue;
        }
        try {
          pStream=new PrintStream(new FileOutputStream(orgFile));
        }
        catch(FileNotFoundException nfe) {
          System.err.println("format: file not found "+orgFile);
          continue;
        }
      }
      else
        renamedFile=orgFile;
      BufferedReader in=null;
      try {
        in=new BufferedReader(new FileReader(renamedFile));
        format(in,pStream);
        in.close();
        in=null;
        // System.out is shared by every file and the rest of the program, so only per-file output
        // streams are closed.
        if(pStream != System.out) {
          pStream.close();
          pStream=null;
        }
      }
      catch(IOException ioe) {
        System.out.println("format: IOException formatting file "+orgFile+" error "+ioe);
        try { if(in != null) in.close(); } catch(IOException e) {}
        in=null;
        if(pStream != null && pStream != System.out) {
          pStream.close();
          pStream=null;
        }
        // On a read or write error the .orig copy is renamed back to the original name; the result
        // of renameTo is not checked.
        if(_replaceFiles)
          renamedFile.renameTo(orgFile);
      }
      finally {
        try { if(in != null) in.close(); } catch(IOException e) {}
        if(pStream != null && pStream != System.out) {
          pStream.close();
          pStream=null;
        }
      }
    }
  }
  private void format(BufferedReader in, PrintStream out) throws IOException
  {
  String line=null;
    _recursionLevel=0;
    _strIndent="";
    while((line=in.readLine()) != null) {
      // Braces count only in column zero of the raw, untrimmed line; a brace after leading
      // whitespace or in mid-line leaves the level unchanged.
      if(line.indexOf('}') == 0)
        decrementRecursion();
      out.println(_strIndent+line);
      if(line.indexOf('{') == 0)
        incrementRecursion();
    }
  }
  public String format(String asciiText)
  {
    BufferedReader in=new BufferedReader(new StringReader(asciiText));
    StringBuffer out=new StringBuffer(asciiText.length());
    String line=null;
    _recursionLevel=0;
    _strIndent="";
    try {
      while((line=in.readLine()) != null) {
        if(line.indexOf('}') == 0)
          decrementRecursion();
        out.append(_strIndent);
        out.append(line);
        out.append("\n");
        if(line.indexOf('{') == 0)
          incrementRecursion();
      }
    }
    catch(IOException ioe) {
    }

    return out.toString();
  }
  private void incrementRecursion()
  {
    _recursionLevel++;
    for(int i=0; i<_tabcount;i++)
      _strIndent+=" ";
  }
  private void decrementRecursion()
  {
    // Surplus closing braces at level zero are ignored, so the level never goes negative.
    if(_recursionLevel <= 0)
      return;
    _recursionLevel--;
    // Example with _tabcount 2: at level 2 the indent is four spaces, and decrementing to level 1
    // cuts it to substring(0,2), two spaces.
    _strIndent=_strIndent.substring(0,_recursionLevel*_tabcount);
  }
  public static void printUsage()
  {
    System.err.println("usage: hec.io.AsciiSerializerFormatter [-R] file [file] [...]");
  }
  public static void main(String[] args)
  {
    if(args == null || args.length < 1) {
      printUsage();
      System.exit(1);
    }
    // Sized to all arguments; each -R argument stores no name, leaving one trailing null per
    // occurrence.
    String[] fileNames=new String[args.length];
    boolean replace=false;
    int idx=0;
    for(int i=0; i<args.length;i++) {
      if(args[i].equalsIgnoreCase("-R"))
        replace=true;
      else {
        fileNames[idx++]=args[i];
        System.err.println("Added file "+args[i]);
      }
    }
    AsciiSerializerFormatter f=new AsciiSerializerFormatter(fileNames,replace);
    f.format();
    System.exit(0);
  }

}
