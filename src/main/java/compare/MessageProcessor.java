package compare;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes a program's messages to its output file, or to standard output while no output file is
 * set. Errors also go to standard error.
 */
public class MessageProcessor {
	private static String programName = "";
	private static PrintWriter output;

	private MessageProcessor() {
	}

	public static void setProgramName(String name) {
		programName = name;
	}

	/**
	 * Opens (and empties) the file that later messages go to. A null or blank name, or a file that
	 * cannot be opened, leaves messages on standard output.
	 */
	public static void setOutputFile(String fileName) {
		closeOutputFile();
		if (fileName == null || fileName.trim().length() == 0) {
			return;
		}
		try {
			output = new PrintWriter(new FileWriter(fileName.trim()));
		} catch (IOException e) {
			printError("Unable to open output file " + fileName + ": " + e.getMessage());
		}
	}

	public static void printMessage(String message) {
		if (output != null) {
			output.println(message);
		} else {
			System.out.println(message);
		}
	}

	public static void printError(String message) {
		String text = "ERROR: " + message;
		System.err.println(programName + " " + text);
		if (output != null) {
			output.println(text);
		}
	}

	public static void printStartMessage() {
		printMessage(programName + " started " + new Date());
	}

	public static void printEndMessage() {
		printMessage("\n" + programName + " finished " + new Date());
	}

	public static void closeOutputFile() {
		if (output != null) {
			output.close();
			output = null;
		}
	}
}
