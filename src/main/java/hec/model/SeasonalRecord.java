package hec.model;

import java.io.Serializable;

/**
 * A value that changes with the season: the value that starts on each day of
 * the year, in day order.
 */
public class SeasonalRecord implements Serializable
{
	protected int[] _startDays;
	protected double[] _values;

	public SeasonalRecord()
	{
	}
}
