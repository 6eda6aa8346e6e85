package hec.io;

import hec.heclib.dss.DSSPathname;

/**
 * A time series: values at times given in minutes (see hec.heclib.util.HecTime).
 */
public class TimeSeriesContainer extends DataContainer
{
	public double[] values;
	/** The time of each value, in minutes. */
	public int[] times;
	/** A quality flag for each value, or null. */
	public int[] quality;
	public int numberValues;
	public String units;
	/** The first and last times, in minutes. */
	public int startTime;
	public int endTime;
	/** Further information about the record, such as a HecDSSRecordInfo. */
	public transient Object otherInfo;

	public TimeSeriesContainer()
	{
	}

	/** Copies this series into target; the arrays are copied too. */
	public void clone(TimeSeriesContainer target)
	{
		cloneInto(target);
		target.values = values == null ? null : values.clone();
		target.times = times == null ? null : times.clone();
		target.quality = quality == null ? null : quality.clone();
		target.numberValues = numberValues;
		target.units = units;
		target.startTime = startTime;
		target.endTime = endTime;
		target.otherInfo = otherInfo;
	}

	/** The B part of the pathname. */
	public String getLocationName()
	{
		return new DSSPathname(fullName).bPart();
	}

	/** The C part of the pathname. */
	public String getParameterName()
	{
		return new DSSPathname(fullName).cPart();
	}

	/** The number of values held: numberValues, or all of values when that count was not set. */
	private int valueCount()
	{
		if (values == null)
			return 0;
		return numberValues > 0 ? Math.min(numberValues, values.length) : values.length;
	}

	/** The smallest value, or NaN when there are none. */
	public double minimumValue()
	{
		double min = Double.NaN;
		for (int i = 0; i < valueCount(); i++) {
			if (Double.isNaN(min) || values[i] < min)
				min = values[i];
		}
		return min;
	}

	/** The largest value, or NaN when there are none. */
	public double maxmimumValue()
	{
		double max = Double.NaN;
		for (int i = 0; i < valueCount(); i++) {
			if (Double.isNaN(max) || values[i] > max)
				max = values[i];
		}
		return max;
	}
}
