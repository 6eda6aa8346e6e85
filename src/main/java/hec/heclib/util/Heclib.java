package hec.heclib.util;

import java.time.LocalDate;

/**
 * Calls of the DSS library: its pure computations (packing text into integer words, the start
 * date of a time series block) and its record calls, which hand on to the record store
 * (HeclibRecords).
 */
public class Heclib
{
	private Heclib()
	{
	}

	/**
	 * Packs the first nchars characters of string into dest, four characters to a word, the first
	 * character in the lowest byte. A string shorter than nchars is padded with spaces.
	 */
	public static void StringHol(String string, int nchars, int[] dest)
	{
		for (int i = 0; i < nchars; i++) {
			int c = i < string.length() ? string.charAt(i) & 0xff : ' ';
			int word = i / 4;
			int shift = (i % 4) * 8;
			dest[word] = (dest[word] & ~(0xff << shift)) | (c << shift);
		}
	}

	/** Unpacks nchars characters from words packed by StringHol. */
	public static String holString(int[] source, int nchars)
	{
		StringBuilder text = new StringBuilder(nchars);
		for (int i = 0; i < nchars; i++)
			text.append((char) ((source[i / 4] >> ((i % 4) * 8)) & 0xff));
		return text.toString();
	}

	/**
	 * The start date of the block of a regular time series that holds julian day julian. Series
	 * of intervals under 15 minutes are kept in daily blocks, up to an hour in monthly blocks, up
	 * to a day in yearly blocks, up to a month in blocks of a decade, longer ones in blocks of a
	 * century.
	 * @param julian the day, counted as in HecTime
	 * @param intervalMinutes the interval of the series
	 * @param flag kept for the library's call form; not used
	 */
	public static void zbegdt(int julian, int intervalMinutes, int[] year, int[] month, int[] day,
		int[] istat, int flag)
	{
		LocalDate date = LocalDate.of(1899, 12, 31).plusDays(julian);
		if (intervalMinutes <= 0) {
			istat[0] = -1;
			return;
		}
		if (intervalMinutes >= 15) {
			date = date.withDayOfMonth(1);
			if (intervalMinutes > 60)
				date = date.withMonth(1);
			if (intervalMinutes > 1440)
				date = date.withYear(date.getYear() - Math.floorMod(date.getYear(), 10));
			if (intervalMinutes > HecTime.MONTH_INTERVAL)
				date = date.withYear(date.getYear() - Math.floorMod(date.getYear(), 100));
		}
		year[0] = date.getYear();
		month[0] = date.getMonthValue();
		day[0] = date.getDayOfMonth();
		istat[0] = 0;
	}

	/** Writes a record of header words and bytes (see HeclibRecords). */
	public static void zwritxBytes(int[] ifltab, String pathname, int npath, int[] internalHeader,
		int nInternalHeader, int[] compressionHeader, int nCompressionHeader, int[] userHeader,
		int nUserHeader, byte[] data, int ndataWords, int dataType, int plan, int[] istat, int[] found)
	{
		HeclibRecords.zwritxBytes(ifltab, pathname.substring(0, npath), internalHeader, nInternalHeader,
			data, ndataWords, dataType, plan, istat, found);
	}

	/** Reads a record written by zwritxBytes (see HeclibRecords). */
	public static void zreadxBytes(int[] ifltab, String pathname, int[] internalHeader,
		int kInternalHeader, int[] nInternalHeader, int[] compressionHeader, int kCompressionHeader,
		int[] nCompressionHeader, int[] userHeader, int kUserHeader, int[] nUserHeader, byte[] data,
		int kdataWords, int[] ndataWords, int plan, int[] found)
	{
		HeclibRecords.zreadxBytes(ifltab, pathname, internalHeader, kInternalHeader, nInternalHeader,
			data, kdataWords, ndataWords, found);
	}

	/** Sets a library parameter, such as "MLEVEL", the message level. */
	public static void zset(String parameter, String text, int value)
	{
		HeclibRecords.zset(parameter, text, value);
	}
}
