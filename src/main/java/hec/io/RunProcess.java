package hec.io;

import hec.csinterface.RmiProgress;
import hec.model.UserInterface;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;

import rma.util.RMAIO;

/** This class is used to run a program with optional command line
arguments as a subprocess.

<p> If waitForProcess is true the calling thread blocks until the process
terminates; the process's standard output and error streams are read on
separate threads and passed on as messages to the user interface (or the
remote progress interface, or the console if neither is set).

<p> This class can be used as a shell class to invoke sub-process (similar to a shell)
or from java to run a program in a separate vm.
*/
public class RunProcess
{
  private String _cmdLine;
  private boolean _waitForProcess;
  private UserInterface _userInterface;
  private RemoteWrapper _uiWrapper;
  
  /** 
   @param cmdLine command line to run
  */
  public RunProcess(String cmdLine) {
    this(cmdLine, true);
  }
  
  /**
   @param cmdLine command line to run
@param waitForProcess if true parent thread will block waiting for child to complete.
@see ReaderThread
   */
  public RunProcess(String cmdLine, boolean waitForProcess) {
    _cmdLine = cmdLine;
    _waitForProcess = waitForProcess;
  }
  
  /** 
  @param uiWrapper Remote interface from parent process
  */
  public void setUserInterface(RemoteWrapper uiWrapper) {
    _uiWrapper = uiWrapper;
  }
  public void setUserInterface(UserInterface ui) {
    _userInterface = ui;
  }
  /** Runs the command line with Runtime.exec, adjusted for the OS type
  returned by RMAIO.getOSType().
  <P> For type 0 the path separators are converted and the command is run
  through "cmd /c" unless it already begins with "start ".
  <BR> For type 2 the path separators are converted and the command line is
  passed as a single string.
  <BR> For type 1 the command is run as "start /wait" followed by the command line.
  @return the process exit status, 0 if not waiting, or a negative value on failure
  */
  public int execute() {
    // Separators are rewritten before running. For types 0 and 1 every '/' becomes
    // File.separatorChar, and for type 2 every '\\' does.
    int os = RMAIO.getOSType();
    String cmd = null;
    if (os == 0) {
      cmd = _cmdLine.replace('/',File.separatorChar);
      if (!cmd.startsWith("start ")) {
        // The "cmd /c" prefix runs the line through the command interpreter, so its built-ins and
        // redirection work. A line already starting with "start " is passed as it is.
        cmd = "cmd /c " + cmd;
      }
      System.out.println("exec:" + _cmdLine);
      return exec(cmd);
    } else if (os == 2) {
      cmd = _cmdLine.replace('\\',File.separatorChar);
      System.out.println("exec:" + _cmdLine);
      // Runtime.exec(String) splits on whitespace and does not honour quotes, so an argument that
      // contains spaces arrives as several arguments.
      return exec(cmd);
    } else if (os == 1) {
      cmd = _cmdLine.replace('/',File.separatorChar);
      // In array form the whole command line stays one argument after "start" and "/wait".
      String [] cmdLine ={"start", "/wait",cmd};
      System.out.println("exec: " + String.join(" ", cmdLine));
      return exec(cmdLine);
    } else {
      System.out.println("Unknown OS Type " + os);
      return -1;
    }
  }
  private int exec(String cmdline) {
    Runtime rt = Runtime.getRuntime();
    try {
      Process proc = rt.exec(cmdline);
      return waitForProcess(proc);
    } catch (IOException ioe) {
      printErrorMessage("Exec (" + cmdline + ") failed " + ioe);
      return -3;
    }
  }
  private int exec(String cmdline[]) {
    Runtime rt = Runtime.getRuntime();
    try {
      Process proc = rt.exec(cmdline);
      return waitForProcess(proc);
    } catch (IOException ioe) {
      printErrorMessage("Exec failed " + ioe);
      return -3;
    }
  }
  /**
   * Returns -1 when there is no process, 0 when not waiting, -2 if interrupted, and otherwise the
   * exit status. When not waiting, the output streams are never read.
   */
  private int waitForProcess(Process proc) {
    if (proc == null) {
      return -1;
    } else if (!_waitForProcess) {
      return 0;
    }
    try {
      // Both streams are drained on their own threads before waitFor. A child that fills an unread
      // output pipe can block and never exit.
      ReaderThread inThread = new ReaderThread(proc.getInputStream(),false);
      ReaderThread errThread = new ReaderThread(proc.getErrorStream(),true);
      inThread.start();
      errThread.start();
      // The reader threads are not joined, so the last output lines may still arrive after the
      // status is returned.
      proc.waitFor();
      int istatus = proc.exitValue();
      System.out.println(" Process status = "+ Integer.toString(istatus));
      return istatus;
    } catch (InterruptedException e) {
      System.out.println(e);
    }
    return -2;
  }
  
  /** Shows an error message on the user interface, the remote progress
  interface, or the console, whichever is available first.
  */
  protected void printErrorMessage(String msg) {
    // Routing order is the local user interface, then a remote RmiProgress, then the console. A
    // RemoteException falls back to the console. The remote side gets the message without the
    // "ERROR " prefix.
    if (_userInterface == null) {
      if (_uiWrapper != null && _uiWrapper.getRemote() != null &&
        _uiWrapper.getRemote() instanceof RmiProgress) {
        try {
          ((RmiProgress)_uiWrapper.getRemote()).printErrorMessage(msg);
        } catch (RemoteException re) {
          System.out.println("ERROR "+ msg+"\n");
        }
      } else {
        System.out.println("ERROR "+ msg+"\n");
      }
    } else {
      _userInterface.printMessage("ERROR "+ msg+"\n");
    }
  }
  /**
   * Same routing as printErrorMessage, without any prefix. It is called from both reader threads,
   * once per output line.
   */
  protected void printMessage(String msg) {
    if (_userInterface == null) {
      if (_uiWrapper != null && _uiWrapper.getRemote() != null &&
        _uiWrapper.getRemote() instanceof RmiProgress) {
        try {
          ((RmiProgress)_uiWrapper.getRemote()).printMessage(msg);
        } catch (RemoteException re) {
          System.out.println(msg+"\n");
        }
      } else {
        System.out.println(msg+"\n");
      }
    } else {
      _userInterface.printMessage(msg+"\n");
    }
  }
  /**
   Reads the output or error stream of the Process line by line and
   passes each line to printMessage or printErrorMessage.
   @see printMessage,printErrorMessage
   */
  class ReaderThread extends Thread {
    private InputStream _is;
    private boolean _isErrorStream;
    /**
     @param is the InputStream to read from the thread
     @param isErrorStream is true then is=Process.getErrorStream else is=Process.getInputStream
    @see ReaderThread
     */
    public ReaderThread(InputStream is, boolean isErrorStream) {
      super(isErrorStream? "ErrorReaderThread" :
        "InputReaderThread");
      _is = is;
      _isErrorStream = isErrorStream;
      super.setPriority(Thread.NORM_PRIORITY+1);
    }
    public void run() {
      try {
        String line;
        // Decodes with the platform default charset. readLine strips line terminators, and the
        // print methods add "\n" back.
        BufferedReader reader = new BufferedReader(new InputStreamReader(_is));
        while ((line = reader.readLine()) != null) {
          if (_isErrorStream) {
            printErrorMessage(line);
          } else {
            printMessage(line);
          }
        }
        reader.close();
      } catch (IOException ioe) {
        System.out.println("run: IOError reading process output "+ ioe);
      }
    }
  }
  /** test method, runs a program.  All arguments are joined with spaces
  to form the command line.
  */
  public static void main(String args[]) {
    // Each argument is followed by a space, so the arguments a and b give "a b " with a trailing
    // space.
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i<args.length; i++ ) {
      buf.append(args[i]);
      buf.append(" ");
    }
    RunProcess rp = new RunProcess(buf.toString());
    rp.execute();
  }
}
