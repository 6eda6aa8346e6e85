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
 * The date axis of a histogram by month: the values of the same months of several years are
 * folded into the year of the first time, so that they share one axis of days and months. Only
 * the months of the times are on the timeline. A time is the millisecond value the chart plots it
 * at, its HecTime value in minutes times 60000.
 */
public class MonthTimeline implements Timeline
{
	private final int _year;
	private final Set<Integer> _months = new HashSet<>();

	/**
	 * @param chart the chart whose date axis this is
	 * @param times the HecTimes of the values
	 */
	public MonthTimeline(HistogramChart chart, List<Object> times)
	{
		Calendar cal = calendar();
		int year = Integer.MIN_VALUE;
		for (Object time : times)
		{
			if (!(time instanceof HecTime))
				continue;
			cal.setTimeInMillis(((HecTime) time).value() * 60000L);
			if (year == Integer.MIN_VALUE)
				year = cal.get(Calendar.YEAR);
			_months.add(cal.get(Calendar.MONTH));
		}
		_year = year;
	}

	private static Calendar calendar()
	{
		return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	}


	@Override
	public long toTimelineValue(long millisecond)
	{
		if (_year == Integer.MIN_VALUE)
			return millisecond;
		Calendar cal = calendar();
		cal.setTimeInMillis(millisecond);
		cal.set(Calendar.YEAR, _year);
		return cal.getTimeInMillis();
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
