package hec.heclib.dss;

/**
 * What the time series classes share: reading the interval of a series from its E part.
 */
public class HecTimeSeriesBase
{
	private static final String[] UNITS = {"MIN", "HOUR", "DAY", "WEEK", "MON", "YEAR"};
	private static final int[] MINUTES = {1, 60, 1440, 10080, 43200, 525600};

	protected HecTimeSeriesBase()
	{
	}

	/**
	 * The interval, in minutes, that an E part such as "15MIN", "1HOUR", "1DAY", "1WEEK", "1MON" or
	 * "1YEAR" names; months count 43200 minutes and years 525600.
	 * @return the interval, or 0 for an irregular ("IR-") or unknown E part
	 */
	public static int getIntervalFromEPart(String ePart)
	{
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)([A-Z]+)")
			.matcher(ePart.trim().toUpperCase());
		if (!m.matches())
			return 0;
		for (int i = 0; i < UNITS.length; i++) {
			if (m.group(2).startsWith(UNITS[i]))
				return Integer.parseInt(m.group(1)) * MINUTES[i];
		}
		return 0;
	}
}
