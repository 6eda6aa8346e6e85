package hec.gfx2d;

import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;

/**
 * A time series record of a DSS file as plot data; the record is read on load, or when its data
 * is first asked for.
 */
public class SimpleDSSTimeSeries extends TimeSeriesDataSetBase
{
	private boolean _loaded = false;

	public SimpleDSSTimeSeries( String dssFileName, String pathname )
	{
		super( new TimeSeriesContainer() );
		_tsc.fileName = dssFileName;
		_tsc.setFullName( pathname );
	}

	/**
	 * Reads the whole record.
	 */
	@Override
	public void load()
	{
		HecTimeSeries reader = new HecTimeSeries();
		int status = reader.read( _tsc, false );
		reader.done();
		_loaded = status == 0;
	}

	@Override
	public void unload()
	{
		_tsc.values = null;
		_tsc.times = null;
		_tsc.numberValues = 0;
		_loaded = false;
	}

	public TimeSeriesContainer getTimeSeriesContainer()
	{
		if( !_loaded )
			load();
		return _tsc;
	}

	@Override
	public TimeSeriesContainer getData()
	{
		return getTimeSeriesContainer();
	}
}
