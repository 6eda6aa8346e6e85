package hec.hecmath;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

/**
 * A time series read from a DSS file, for computations on it.
 */
public class TimeSeriesMath
{
	private final TimeSeriesContainer _container;

	public TimeSeriesMath(TimeSeriesContainer container)
	{
		_container = container;
	}

	/** The series itself. */
	public DataContainer getContainer()
	{
		return _container;
	}
}
