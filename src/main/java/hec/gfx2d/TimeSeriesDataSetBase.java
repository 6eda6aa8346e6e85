package hec.gfx2d;

import hec.geometry.WorldRect;
import hec.io.TimeSeriesContainer;

/**
 * A time series as plot data: values over times in minutes.
 */
public class TimeSeriesDataSetBase extends G2dData
{
	protected TimeSeriesContainer _tsc;
	protected int _yParameterId = -1;

	public TimeSeriesDataSetBase( TimeSeriesContainer tsc )
	{
		_tsc = tsc;
	}

	public TimeSeriesContainer getData()
	{
		return _tsc;
	}

	/** the hec.data.Parameter id of the values, -1 when not known */
	public int getYParameterId()
	{
		return _yParameterId;
	}

	public void setYParameterId( int id )
	{
		_yParameterId = id;
	}

	@Override
	public String getName()
	{
		if( _tsc == null || _tsc.fullName == null )
			return "";
		String location = _tsc.getLocationName();
		String parameter = _tsc.getParameterName();
		return ( location + " " + parameter ).trim();
	}

	@Override
	public void load()
	{
		// the container is already in memory
	}

	@Override
	public void unload()
	{
		// the container belongs to the caller
	}

	@Override
	public int getCurveCount()
	{
		return 1;
	}

	@Override
	public double[] getXValues( int curve )
	{
		double[] x = new double[count()];
		for( int i = 0; i < x.length; i++ )
			x[i] = _tsc.times[i];
		return x;
	}

	@Override
	public double[] getYValues( int curve )
	{
		double[] y = new double[count()];
		if( y.length > 0 )
			System.arraycopy( _tsc.values, 0, y, 0, y.length );
		return y;
	}

	private int count()
	{
		if( _tsc == null || _tsc.values == null || _tsc.times == null )
			return 0;
		return Math.min( _tsc.values.length, _tsc.times.length );
	}

	@Override
	public String getXAxisName()
	{
		return "Time";
	}

	/** the parameter, with the units in parentheses when known */
	@Override
	public String getYAxisName()
	{
		String parameter = _tsc == null || _tsc.fullName == null ? "" : _tsc.getParameterName();
		if( _tsc != null && _tsc.units != null && _tsc.units.length() > 0 )
			return parameter + " (" + _tsc.units + ")";
		return parameter;
	}

	@Override
	public int getXAxisType()
	{
		return TIME_AXIS;
	}

	@Override
	public int getYAxisType()
	{
		return LINEAR_AXIS;
	}

	@Override
	public WorldRect getBounds()
	{
		return computeBounds();
	}
}
