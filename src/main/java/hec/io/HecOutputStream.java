package hec.io;

import hec.model.UserInterface;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RMISecurityException;

/**
 * A regular output stream, which writes to a file and to the original System.out.
 */
public class HecOutputStream extends OutputStream {
   FileOutputStream fileStream       = null;
   FileOutputStream consoleStream    = null;
   private boolean  useTimeStamp;
   UserInterface    userInterface    = null;

   /**
    * constructor, opens the console stream
    * @exception IOException if there is an error
    */
   private HecOutputStream() throws IOException {
      try {
         // Wraps the standard-output descriptor directly, so console output does not go through
         // System.out even if System.out is redirected. On RMISecurityException this stays null.
         consoleStream = new FileOutputStream(FileDescriptor.out);
      } catch (RMISecurityException se) {
         System.out.println("Caught RMISecurityException se " + se);
      }
      // True only when the system property LogFile.UseTimeStamp equals "true", ignoring case.
      useTimeStamp = Boolean.getBoolean("LogFile.UseTimeStamp");
   }

   /**
    * constructor
    * @param name output file name
    * @exception IOException if there is an error
    */
   public HecOutputStream(String name) throws IOException {
      this();
      fileStream = new FileOutputStream(name);
      useTimeStamp = Boolean.getBoolean("LogFile.UseTimeStamp");
   }

   /**
    * constructor
    * @param name output file name
    * @param append append flag
    * @exception IOException if there is an error
    */
   public HecOutputStream(String name, boolean append) throws IOException {
      this();
      fileStream = new FileOutputStream(name, append);
      useTimeStamp = Boolean.getBoolean("LogFile.UseTimeStamp");
   }

   /**
    * constructor
    * @param file output file
    * @exception IOException if there is an error
    */
   public HecOutputStream(File file) throws IOException {
      this();
      fileStream = new FileOutputStream(file);
      useTimeStamp = Boolean.getBoolean("LogFile.UseTimeStamp");
   }

   /**
    * constructor
    * @param file output file
    * @param append append flag
    * @exception IOException if there is an error
    */
   public HecOutputStream(File file, boolean append) throws IOException {
      this();
      fileStream = new FileOutputStream(file, append);
      useTimeStamp = Boolean.getBoolean("LogFile.UseTimeStamp");
   }

   @Override
   public void close() throws IOException {
      // consoleStream is only flushed, so the process's standard-output descriptor stays open.
      fileStream.close();
      consoleStream.flush();
   }

   public void setFileName(String name) {
      String outFile = name;
      try {
         if (fileStream != null) {
            try {
               fileStream.close();
            } catch (IOException ioe) {
            }
         }
         // Always truncates; there is no append here. On failure fileStream is left null rather
         // than pointing at the closed stream.
         fileStream = new FileOutputStream(outFile);
      } catch (IOException ioe) {
         System.out.println("HecOutputStream.setFileName: IOException creating new FileOutputStream(" + outFile + ")");
         fileStream = null;
      }
   }

   /**
    * associate an interface to update
    * @param ui ui
    */
   public void setUserInterface(UserInterface ui) {
      userInterface = ui;
   }

   /**
    * write
    * @param b byte array
    * @exception IOException if IO exception
    */
   @Override
   public void write(byte[] b) throws IOException {
      // File errors propagate to the caller, console errors are swallowed, and the user interface
      // sees text only after a successful file write.
      try {
         if (useTimeStamp) {
            fileStream.write(makeTimestamp().getBytes());
         }
      } catch (IOException ioe) {
         throw ioe;
      }
      try {
         fileStream.write(b);
         fileStream.flush();
         if (userInterface != null) {
            userInterface.printMessage(new String(b));
         }
      } catch (IOException ioe) {
         throw ioe;
      }

      // don't throw exception for console
      try {
         consoleStream.write(b);
         consoleStream.flush();
      } catch (IOException ioe) {
      }
   }

   /**
    * write
    * @param b byte array
    * @param offset offset start
    * @param size size
    * @exception IOException if IO error
    */
   @Override
   public void write(byte[] b, int offset, int size) throws IOException {
      byte[] timeStamp = null;
      if (useTimeStamp) {
         // Built once so the file and the console get the same stamp.
         timeStamp = makeTimestamp().getBytes();
      }

      try {
         // A write of exactly CR LF gets no stamp, so a separately written line ending is not
         // stamped. A lone LF is still stamped.
         if (timeStamp != null && !(size == 2 && b[offset] == 0x0d && b[offset + 1] == 0x0a)) {
            fileStream.write(timeStamp);
         }
         fileStream.write(b, offset, size);
         fileStream.flush();
         if (userInterface != null) {
            userInterface.printMessage(new String(b, offset, size));
         }
      } catch (IOException ioe) {
         throw ioe;
      }
      // don't throw exception for console
      try {
         if (timeStamp != null && !(size == 2 && b[offset] == 0x0d && b[offset + 1] == 0x0a)) {
            consoleStream.write(timeStamp);
         }
         consoleStream.write(b, offset, size);
         consoleStream.flush();
      } catch (IOException ioe) {
      }
   }

   /**
    * @param v value to write
    */
   @Override
   public void write(int v) throws IOException {
      // Never timestamped. The user interface receives the byte as a character, so byte 65 shows as
      // "A".
      try {
         fileStream.write(v);
         fileStream.flush();
         if (userInterface != null) {
            userInterface.printMessage(new String(new byte[] {(byte) v}));
         }
      } catch (IOException ioe) {
         throw ioe;
      }
      // don't throw exception for console
      try {
         consoleStream.write(v);
         consoleStream.flush();
      } catch (IOException ioe) {
      }
   }

   /**
    * make timestamp
    * @return timestamp "%-3.3f:"
    */
   public static String makeTimestamp() {
      long millis;

      millis = System.currentTimeMillis();
      // Seconds with milliseconds as the fraction: 12345 ms gives "12.345:".
      return String.format("%-3.3f:", (double) millis / 1000.0);
   }
}
