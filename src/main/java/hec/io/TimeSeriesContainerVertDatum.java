package hec.io;

/**
 * A time series of elevations, which are given against a vertical datum.
 */
public class TimeSeriesContainerVertDatum extends TimeSeriesContainer
{
	public TimeSeriesContainerVertDatum()
	{
	}
}
