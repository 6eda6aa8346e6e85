package hec.util;

import rma.util.RMAIO;

import java.io.IOException;

/**
 * Small helpers for the programs.
 */
public class Util
{
	private Util()
	{
	}

	/**
	 * Opens a file in the application that the operating system gives its type ("start" on
	 * Windows, "open" on macOS, "xdg-open" elsewhere).
	 */
	public static Process runProcess(String path) throws IOException
	{
		String[] command;
		if (RMAIO.getOSType() != RMAIO.OS_UNIX)
			command = new String[] {"cmd", "/c", "start", "", path};
		else if (System.getProperty("os.name", "").toLowerCase().startsWith("mac"))
			command = new String[] {"open", path};
		else
			command = new String[] {"xdg-open", path};
		return new ProcessBuilder(command).inheritIO().start();
	}
}
