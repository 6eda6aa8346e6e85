package hec.gfx2d;

import hec.io.TimeSeriesContainer;

/**
 * A time series container as plot data.
 */
public class TimeSeriesDataSet extends TimeSeriesDataSetBase
{
	public TimeSeriesDataSet( TimeSeriesContainer tsc )
	{
		super( tsc );
	}
}
