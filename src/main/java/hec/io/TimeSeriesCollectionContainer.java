package hec.io;

import java.util.TreeSet;

/**
 * The members of a time series collection, records whose pathnames differ only in the
 * sequence number of the F part.
 */
public class TimeSeriesCollectionContainer extends DataContainer
{
	private TimeSeriesContainer[] _members = new TimeSeriesContainer[0];

	public TimeSeriesCollectionContainer()
	{
	}

	public void set(TimeSeriesContainer[] members)
	{
		_members = members;
	}

	/** Every time of any member, in order and once each, in minutes. */
	public int[] getTimes()
	{
		TreeSet<Integer> all = new TreeSet<>();
		for (TimeSeriesContainer member : _members) {
			for (int i = 0; member.times != null && i < member.numberValues; i++)
				all.add(member.times[i]);
		}
		return all.stream().mapToInt(Integer::intValue).toArray();
	}
}
