package hec.io;

import hec.appInterface.AppDaddy;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.io.PrintStream;

import javax.swing.JOptionPane;

/**
 * Sends System.out and System.err to a log file and optionally shows that file in a ConsoleWindow.
 */
public class Console {
	protected ConsoleWindow _console;
	private HecOutputStream _output;

	/**
	 * @return true if a console window has been created.
	 */
	public boolean hasConsoleWindow() {
		if(_console != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get the console window associated with this Console.
	 * 
	 * @return Console window.
	 */
	public ConsoleWindow getConsoleWindow() {
		return _console;
	}

	/**
	 * Show this Console window.
	 */
	public void showConsole() {
		if (_console != null) {
			if (_console.getState() == Frame.ICONIFIED) {
				_console.setState(Frame.NORMAL);
			} else {
				_console.setVisible(true);
			}
		} else {
			System.out.println("showConsole: no console created");			
		}
	}
	
	/**
	 * Static method to create a new console by getting the name of the
	 * output file from the LOGFILE system property.
	 * 
	 * @return the new Console, or null if LOGFILE is not set.
	 */
	public static Console getConsole() {
		String logFile = System.getProperty("LOGFILE");
		if (logFile != null) {
			Console c = new Console();
			c.setLogFile(logFile);
			return c;
		}
		return null;
	}

	public void setLogFile(String logFileName) {
		// check to see if we can substitute CWMS_HOME
		if (logFileName.indexOf("CWMS_HOME") > -1) {
			String cwms_home = System.getProperty("CWMS_HOME", null);
			if (cwms_home != null) {
				int i = logFileName.indexOf("CWMS_HOME");
				logFileName = logFileName.substring(0, i) + cwms_home + logFileName.substring(i+9);
			}
		}
		System.out.println("setLogFile: set to "+logFileName);
		File logFile = new File(logFileName);
		// Only one earlier run is kept: the current log becomes .bak, and any older .bak is
		// deleted first.
		if (logFile.exists()) {
			// keep the previous log file as a backup
			File logFileBak = new File(logFileName+".bak");
			if (logFileBak.exists()) {
				logFileBak.delete();
			}
			logFile.renameTo(logFileBak);
		}
		File parent = logFile.getParentFile();
		if (parent != null) {
			if (!parent.exists()) {
				if (!parent.mkdirs()) {
					System.out.println("setLogFile:failed to mkdir "+parent.getAbsolutePath());
				}
			}
		}

		try {
			_output = new HecOutputStream(logFile);
			_console = new ConsoleWindow() {
				// The window receives live output only while it is visible. Showing it re-reads
				// the file so that output written while it was hidden also appears.
				public void setVisible(boolean b) {
					if (b) {
						readFile();
						_output.setUserInterface(_console);
					} else {
						_output.setUserInterface(null);
					}
					super.setVisible(b);
				}
			};
			_console.setToolTipText("LogFile="+logFile.getAbsolutePath());
			_console.setLogFile(logFile);

			// Auto-flush is on, and out and err share one stream, so their lines interleave in
			// write order.
			PrintStream out = new PrintStream(_output, true);
			System.setOut(out);
			System.setErr(out);	
		} catch (final Exception e) {
			System.out.println("setLogFile:Error setting output streams "+e);
			e.printStackTrace(System.out);

			// The failure dialog runs on the event thread and is shown only when the application
			// frame is visible.
			EventQueue.invokeLater(new Runnable() {

				public void run() {
					if (AppDaddy.getFrame() != null && ((Component) (Object) AppDaddy.getFrame()).isVisible()) {
						JOptionPane.showMessageDialog(null, "Failed to set output streams "+e);						
					}
				}
			});
		}
	}
}
