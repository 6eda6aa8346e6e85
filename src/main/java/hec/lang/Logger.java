package hec.lang;

/**
 * Debug switches by category. A category is on when the system property
 * "debug.&lt;category&gt;" is true, or when "debug" lists it (comma separated) or is "all".
 */
public class Logger
{
	private Logger()
	{
	}

	/** @return true when debug output is turned on for the category */
	public static boolean canDebug(String category)
	{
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
}
