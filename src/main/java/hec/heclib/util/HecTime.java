package hec.heclib.util;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A date and time held as a julian day and the seconds since midnight of that day.
 * <p>The julian day counts from 31 December 1899 (day 0), so 1 January 1900 is day 1. The integer
 * form of a time, {@link #value()}, is the number of minutes since that day's start. Midnight is
 * held as 24:00 of the day before, so a day runs from 00:01 to 24:00.
 * <p>Date styles for {@link #date(int)}: the last digit chooses the form, 2 "20 April 2008",
 * 4 "20Apr2008", 7 "20 Apr 2008", 8 "2008-04-20", any other "20Apr2008"; a tens digit of 2 gives a
 * two-digit year; a style of 100 or more gives an upper case month ("20APR2008" for 104 and 114).
 */
public class HecTime implements Serializable
{
	/** Intervals of this many minutes or more step by calendar months. */
	public static final int MONTH_INTERVAL = 43200;
	/** A year interval, stepped as twelve calendar months. */
	public static final int YEAR_INTERVAL = 525600;

	protected static final int UNDEFINED = Integer.MIN_VALUE;
	private static final long EPOCH_JULIAN = 25568;
	private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
		"July", "August", "September", "October", "November", "December"};
	private static final String TIME = "(\\d{1,2}):?(\\d{2})(?::(\\d{2}))?";
	private static final Pattern DAY_MONTH_YEAR = Pattern.compile(
		"(\\d{1,2})[\\s-]*([A-Za-z]{3,})[\\s-]*(\\d{2,4})(?:(?:\\s*[,:T]\\s*|\\s+)" + TIME + ")?");
	private static final Pattern MONTH_DAY_YEAR = Pattern.compile(
		"([A-Za-z]{3,})\\s+(\\d{1,2}),?\\s+(\\d{4})(?:(?:\\s*,\\s*|\\s+)" + TIME + ")?");
	private static final Pattern ISO = Pattern.compile(
		"(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[\\sT]+" + TIME + ")?");
	private static final Pattern SLASHED = Pattern.compile(
		"(\\d{1,2})/(\\d{1,2})/(\\d{2,4})(?:\\s+" + TIME + ")?");
	private static final Pattern TIME_ONLY = Pattern.compile(TIME);

	protected int _julian = UNDEFINED;
	protected int _secondsSinceMidnight = UNDEFINED;

	public HecTime()
	{
	}

	public HecTime(String dateAndTime)
	{
		set(dateAndTime);
	}

	/**
	 * @param minutes the time in minutes since the start of day 0
	 * @param flag the second number that callers pass with the time (1, or 11 from the pie chart's
	 * slider); the value is read as minutes whatever it is
	 */
	public HecTime(int minutes, int flag)
	{
		set(minutes);
	}

	public HecTime(HecTime other)
	{
		set(other);
	}

	/** The wall-clock time that the calendar holds, in its own zone. */
	public HecTime(Calendar calendar)
	{
		set(calendar);
	}

	/**
	 * Sets the date and time from text such as "20Apr2008 0600", "20APR2008:0600",
	 * "20 Apr 2008, 06:00", "April 20, 2008", "2008-04-20 06:00", "4/20/2008", or from an integer
	 * number of minutes. A date with no time is taken at 00:00.
	 * @return 0 when the text was understood, -1 otherwise (the time is then undefined)
	 */
	public int set(String dateAndTime)
	{
		setUndefined();
		if (dateAndTime == null)
			return -1;
		String text = dateAndTime.trim();
		if (text.matches("-?\\d{5,}")) {
			set(Long.parseLong(text));
			return 0;
		}
		int[] ymd = parseDate(text, true);
		if (ymd == null)
			return -1;
		setYearMonthDay(ymd[0], ymd[1], ymd[2], ymd[3]);
		return 0;
	}

	/** Sets the date and the time from two strings. @return 0, or -1 if either is not understood */
	public int set(String date, String time)
	{
		int status = setDate(date);
		if (status == 0)
			status = setTime(time);
		return status;
	}

	/** Sets this time to the given number of minutes. */
	public void set(int minutes)
	{
		set((long) minutes);
	}

	private void set(long minutes)
	{
		long days = Math.floorDiv(minutes, 1440L);
		long rest = Math.floorMod(minutes, 1440L);
		if (rest == 0) {
			days--;
			rest = 1440;
		}
		_julian = (int) days;
		_secondsSinceMidnight = (int) (rest * 60);
	}

	public void set(HecTime other)
	{
		if (other == null) {
			setUndefined();
			return;
		}
		_julian = other._julian;
		_secondsSinceMidnight = other._secondsSinceMidnight;
	}

	private void set(Calendar calendar)
	{
		setYearMonthDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
			calendar.get(Calendar.DAY_OF_MONTH),
			calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));
		_secondsSinceMidnight += calendar.get(Calendar.SECOND);
	}

	/**
	 * Sets the date only, keeping the time of day (00:00 when it was undefined).
	 * @return 0, or -1 when the text is not a date
	 */
	public int setDate(String date)
	{
		int[] ymd = date == null ? null : parseDate(date.trim(), false);
		if (ymd == null) {
			_julian = UNDEFINED;
			return -1;
		}
		_julian = julianOf(ymd[0], ymd[1], ymd[2]);
		if (_secondsSinceMidnight == UNDEFINED)
			_secondsSinceMidnight = 0;
		return 0;
	}

	/**
	 * Sets the time of day from "hhmm", "hh:mm" or "hh:mm:ss"; 2400 is the end of the day.
	 * @return 0, or -1 when the text is not a time of day
	 */
	public int setTime(String time)
	{
		Matcher m = time == null ? null : TIME_ONLY.matcher(time.trim());
		int seconds = m != null && m.matches() ? secondsOf(m, 1) : -1;
		if (seconds < 0) {
			_secondsSinceMidnight = UNDEFINED;
			return -1;
		}
		_secondsSinceMidnight = seconds;
		return 0;
	}

	/**
	 * Sets the date and the time of day.
	 * @param minutesOfDay minutes past midnight (1440 is 24:00)
	 */
	public void setYearMonthDay(int year, int month, int day, int minutesOfDay)
	{
		_julian = julianOf(year, month, day);
		_secondsSinceMidnight = minutesOfDay * 60;
	}

	/** Sets this time to now, in the default time zone. */
	public void setCurrent()
	{
		set(Calendar.getInstance());
		_secondsSinceMidnight -= _secondsSinceMidnight % 60;
	}

	public void setUndefined()
	{
		_julian = UNDEFINED;
		_secondsSinceMidnight = UNDEFINED;
	}

	public boolean isDefined()
	{
		return isDateDefined() && isTimeDefined();
	}

	public boolean isDateDefined()
	{
		return _julian != UNDEFINED;
	}

	public boolean isTimeDefined()
	{
		return _secondsSinceMidnight != UNDEFINED;
	}

	/** The julian day, days since 31 December 1899. */
	public int julian()
	{
		return _julian;
	}

	/** Minutes since the start of julian day 0, or UNDEFINED. */
	public int value()
	{
		if (!isDefined())
			return UNDEFINED;
		return (int) (_julian * 1440L + _secondsSinceMidnight / 60);
	}

	public int year()
	{
		return localDate().getYear();
	}



	public int dayOfYear()
	{
		return localDate().getDayOfYear();
	}

	public int hour()
	{
		return _secondsSinceMidnight / 3600;
	}

	public int minute()
	{
		return (_secondsSinceMidnight / 60) % 60;
	}

	public void addMinutes(int minutes)
	{
		if (isDefined())
			set((long) value() + minutes);
	}

	/** Moves this time by the given number of minutes. */
	public void add(int minutes)
	{
		addMinutes(minutes);
	}

	public void subtractMinutes(int minutes)
	{
		addMinutes(-minutes);
	}


	/**
	 * Moves this time by count intervals. Intervals of a month (43200 minutes) or more move by
	 * calendar months, a year interval (525600) by twelve months; the day is kept where the month
	 * has it, else the month's last day is taken.
	 * @return 0, or -1 when the time is undefined or the interval is not positive
	 */
	public int increment(int count, int intervalMinutes)
	{
		if (!isDefined() || intervalMinutes <= 0)
			return -1;
		if (intervalMinutes < MONTH_INTERVAL) {
			set((long) value() + (long) count * intervalMinutes);
			return 0;
		}
		int months = intervalMinutes >= YEAR_INTERVAL ? 12 * (intervalMinutes / YEAR_INTERVAL)
			: intervalMinutes / MONTH_INTERVAL;
		LocalDate date = localDate();
		boolean endOfMonth = date.getDayOfMonth() == date.lengthOfMonth();
		date = date.plusMonths((long) months * count);
		if (endOfMonth)
			date = date.withDayOfMonth(date.lengthOfMonth());
		_julian = (int) (date.toEpochDay() + EPOCH_JULIAN);
		return 0;
	}

	public boolean lessThan(HecTime other)
	{
		return compareTo(other) < 0;
	}

	public boolean lessThanEqualTo(HecTime other)
	{
		return compareTo(other) <= 0;
	}




	public boolean notEqualTo(HecTime other)
	{
		return compareTo(other) != 0;
	}

	private int compareTo(HecTime other)
	{
		return Long.compare(seconds(), other.seconds());
	}

	private long seconds()
	{
		return _julian * 86400L + _secondsSinceMidnight;
	}

	/** The date in style 2, "20 April 2008", or "" when undefined. */
	public String date()
	{
		return date(2);
	}

	/** The date in the given style (see the class comment), or "" when undefined. */
	public String date(int style)
	{
		if (!isDateDefined())
			return "";
		LocalDate date = localDate();
		String month = MONTHS[date.getMonthValue() - 1];
		String year = ((style / 10) % 10) == 2 ? String.format("%02d", date.getYear() % 100)
			: Integer.toString(date.getYear());
		String text;
		switch (style % 10) {
		case 2:
			text = String.format("%02d %s %s", date.getDayOfMonth(), month, year);
			break;
		case 7:
			text = String.format("%02d %s %s", date.getDayOfMonth(), month.substring(0, 3), year);
			break;
		case 8:
			text = String.format("%s-%02d-%02d", year, date.getMonthValue(), date.getDayOfMonth());
			break;
		default:
			text = String.format("%02d%s%s", date.getDayOfMonth(), month.substring(0, 3), year);
		}
		return style >= 100 ? text.toUpperCase() : text;
	}

	/** The time of day as "hhmm" (2400 at the end of a day), or "" when undefined. */
	public String time()
	{
		return hourMinutes();
	}

	/** The time of day as "hh:mm", or "hhmm" when colon is false. */
	public String time(boolean colon)
	{
		if (!isTimeDefined())
			return "";
		return String.format(colon ? "%02d:%02d" : "%02d%02d", hour(), minute());
	}

	public String hourMinutes()
	{
		return time(false);
	}

	/** "20 April 2008, 06:00", or "" when undefined. */
	public String dateAndTime()
	{
		return dateAndTime(2);
	}

	/**
	 * The date in the given style followed by the time: "20APR2008 0600" for the compact styles
	 * (last digit 4 or other), "20 Apr 2008, 06:00" for the spaced ones.
	 */
	public String dateAndTime(int style)
	{
		if (!isDefined())
			return "";
		int form = style % 10;
		if (form == 2 || form == 7 || form == 8)
			return date(style) + ", " + time(true);
		return date(style) + " " + time(false);
	}

	@Override
	public String toString()
	{
		return dateAndTime();
	}

	public String toString(int style)
	{
		return dateAndTime(style);
	}

	/** Milliseconds since 1970, reading this time as UTC. */
	public long getTimeInMillis()
	{
		return (_julian - EPOCH_JULIAN) * 86400000L + _secondsSinceMidnight * 1000L;
	}

	/** Milliseconds since 1970, reading this time as local time offsetMinutes ahead of UTC. */
	public long getTimeInMillis(int offsetMinutes)
	{
		return getTimeInMillis() - offsetMinutes * 60000L;
	}

	/**
	 * Sets the calendar to this wall-clock time in the calendar's own zone.
	 * @return the calendar's milliseconds since 1970
	 */
	public long getTimeInMillis(Calendar calendar)
	{
		LocalDate date = localDate();
		calendar.clear();
		calendar.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth(), 0, 0, 0);
		calendar.add(Calendar.SECOND, _secondsSinceMidnight);
		return calendar.getTimeInMillis();
	}

	/** This time as a Date, reading it as local time offsetMinutes ahead of UTC. */
	public Date getJavaDate(int offsetMinutes)
	{
		return new Date(getTimeInMillis(offsetMinutes));
	}

	private LocalDate localDate()
	{
		return LocalDate.ofEpochDay(_julian - EPOCH_JULIAN);
	}

	private static int julianOf(int year, int month, int day)
	{
		return (int) (LocalDate.of(year, month, day).toEpochDay() + EPOCH_JULIAN);
	}

	/**
	 * Reads a date, and the time of day that may follow it, into {year, month, day, minutes}.
	 * @return null when the text is not a date (or has a time when withTime is false)
	 */
	private static int[] parseDate(String text, boolean withTime)
	{
		Matcher m;
		int year;
		int month;
		int day;
		if ((m = DAY_MONTH_YEAR.matcher(text)).matches()) {
			day = Integer.parseInt(m.group(1));
			month = monthOf(m.group(2));
			year = Integer.parseInt(m.group(3));
		}
		else if ((m = MONTH_DAY_YEAR.matcher(text)).matches()) {
			month = monthOf(m.group(1));
			day = Integer.parseInt(m.group(2));
			year = Integer.parseInt(m.group(3));
		}
		else if ((m = ISO.matcher(text)).matches()) {
			year = Integer.parseInt(m.group(1));
			month = Integer.parseInt(m.group(2));
			day = Integer.parseInt(m.group(3));
		}
		else if ((m = SLASHED.matcher(text)).matches()) {
			month = Integer.parseInt(m.group(1));
			day = Integer.parseInt(m.group(2));
			year = Integer.parseInt(m.group(3));
		}
		else {
			return null;
		}
		if (year < 100)
			year += year < 50 ? 2000 : 1900;
		if (month < 1 || month > 12 || day < 1 || day > LocalDate.of(year, month, 1).lengthOfMonth())
			return null;
		int seconds = 0;
		if (m.group(4) != null) {
			if (!withTime)
				return null;
			seconds = secondsOf(m, 4);
			if (seconds < 0)
				return null;
		}
		return new int[] {year, month, day, seconds / 60};
	}

	private static int secondsOf(Matcher m, int group)
	{
		int hours = Integer.parseInt(m.group(group));
		int minutes = Integer.parseInt(m.group(group + 1));
		int seconds = m.group(group + 2) == null ? 0 : Integer.parseInt(m.group(group + 2));
		int total = hours * 3600 + minutes * 60 + seconds;
		if (minutes > 59 || seconds > 59 || total > 86400)
			return -1;
		return total;
	}

	private static int monthOf(String name)
	{
		String prefix = name.length() >= 3 ? name.substring(0, 3) : name;
		for (int i = 0; i < MONTHS.length; i++) {
			if (MONTHS[i].substring(0, 3).equalsIgnoreCase(prefix))
				return i + 1;
		}
		return -1;
	}
}
