package hec.chart;

import hec.heclib.util.HecTime;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.jfree.chart.axis.Timeline;

/**
 * The date axis of a histogram by month: the chart plots each time folded into the year that
 * starts at the first time, so that the values of several years share one axis of days and months,
 * in time order across a year's end. Only the months of the times are on the timeline. Times are
 * milliseconds since 1970 (HecTime.getTimeInMillis).
 */
public class MonthTimeline implements Timeline
{
	private final int _year;
	private final long _start;
	private final Set<Integer> _months = new HashSet<>();

	/**
	 * @param chart the chart whose date axis this is
	 * @param times the HecTimes of the values
	 */
	public MonthTimeline(HistogramChart chart, List<Object> times)
	{
		Calendar cal = calendar();
		int year = Integer.MIN_VALUE;
		long start = 0;
		for (Object time : times)
		{
			if (!(time instanceof HecTime))
				continue;
			cal.setTimeInMillis(((HecTime) time).getTimeInMillis());
			if (year == Integer.MIN_VALUE)
			{
				year = cal.get(Calendar.YEAR);
				start = cal.getTimeInMillis();
			}
			_months.add(cal.get(Calendar.MONTH));
		}
		_year = year;
		_start = start;
	}

	private static Calendar calendar()
	{
		return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	}


	/** @return the time at its month, day and time of day in the year that starts at the first time */
	public long fold(long millisecond)
	{
		if (_year == Integer.MIN_VALUE)
			return millisecond;
		Calendar cal = calendar();
		cal.setTimeInMillis(millisecond);
		cal.set(Calendar.YEAR, placeInYear(millisecond) < placeInYear(_start) ? _year + 1 : _year);
		return cal.getTimeInMillis();
	}

	/** @return the time's month, day and time of day as one number that orders them in a year */
	private static long placeInYear(long millisecond)
	{
		Calendar cal = calendar();
		cal.setTimeInMillis(millisecond);
		return (cal.get(Calendar.MONTH) * 32L + cal.get(Calendar.DAY_OF_MONTH)) * 86400000L
				+ Math.floorMod(millisecond, 86400000L);
	}

	/** The chart plots the folded times, so the axis keeps its values. */
	@Override
	public long toTimelineValue(long millisecond)
	{
		return millisecond;
	}

	@Override
	public long toTimelineValue(Date date)
	{
		return toTimelineValue(date.getTime());
	}

	@Override
	public long toMillisecond(long timelineValue)
	{
		return timelineValue;
	}

	@Override
	public boolean containsDomainValue(long millisecond)
	{
		Calendar cal = calendar();
		cal.setTimeInMillis(millisecond);
		return _months.isEmpty() || _months.contains(cal.get(Calendar.MONTH));
	}

	@Override
	public boolean containsDomainValue(Date date)
	{
		return containsDomainValue(date.getTime());
	}

	@Override
	public boolean containsDomainRange(long fromMillisecond, long toMillisecond)
	{
		return containsDomainValue(fromMillisecond) && containsDomainValue(toMillisecond);
	}

	@Override
	public boolean containsDomainRange(Date fromDate, Date toDate)
	{
		return containsDomainRange(fromDate.getTime(), toDate.getTime());
	}
}
