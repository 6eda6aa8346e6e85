package hec.lang;

import hec.model.PreferencesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * Debug switches by category. A category is on when the system property
 * "debug.&lt;category&gt;" is true, or when "debug" lists it (comma separated) or is "all", or
 * when its level in the log table is above 0. The log table lists each category asked about, with
 * its level (0 to 10); save() keeps it in the user's preference folder.
 */
public class Logger
{
	public static final String FILE_NAME = "logflags.properties";

	private static Hashtable<String, Integer> _logTable;

	private Logger()
	{
	}

	/** @return true when debug output is turned on for the category */
	public static boolean canDebug(String category)
	{
		Integer level = getLogTable().putIfAbsent(category, 0);
		if (level != null && level > 0)
			return true;
		if (Boolean.getBoolean("debug." + category))
			return true;
		String all = System.getProperty("debug");
		if (all == null)
			return false;
		for (String s : all.split(","))
		{
			s = s.trim();
			if (s.equalsIgnoreCase("all") || s.equals(category))
				return true;
		}
		return false;
	}

	/** @return the categories and their levels, read from the saved flags the first time */
	public static synchronized Hashtable<String, Integer> getLogTable()
	{
		if (_logTable == null)
		{
			_logTable = new Hashtable<>();
			File file = file();
			if (file.isFile())
			{
				Properties props = new Properties();
				try (InputStream in = new FileInputStream(file))
				{
					props.load(in);
					for (String key : props.stringPropertyNames())
						_logTable.put(key, Integer.valueOf(props.getProperty(key).trim()));
				}
				catch (IOException | NumberFormatException e)
				{
					System.out.println("Logger: can't read " + file + " " + e);
				}
			}
		}
		return _logTable;
	}

	public static void setDebugFlag(String category, Integer level)
	{
		getLogTable().put(category, level);
	}

	/** writes the log table to the user's preference folder */
	public static void save()
	{
		Properties props = new Properties();
		for (Map.Entry<String, Integer> e : getLogTable().entrySet())
			props.setProperty(e.getKey(), e.getValue().toString());
		try (OutputStream out = new FileOutputStream(file()))
		{
			props.store(out, "debug levels");
		}
		catch (IOException e)
		{
			System.out.println("Logger: can't write " + file() + " " + e);
		}
	}

	private static File file()
	{
		return new File(PreferencesManager.getDirectoryForLocation(PreferencesManager.USER_LOCATION), FILE_NAME);
	}
}
