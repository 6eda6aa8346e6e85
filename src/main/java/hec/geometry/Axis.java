package hec.geometry;

import java.util.Observable;

/**
 * A plot axis: its full limits (min, max), the part shown (actual min, actual max), tic steps and
 * label digits, and its length in pixels. An axis whose name starts with "X" runs left to right,
 * any other bottom to top. Observers are told "COMPUTED_SCALE" when the scale is set and
 * "NEW_ZOOM" when the shown part is set by hand.
 */
public class Axis extends Observable
{
	public static final String COMPUTED_SCALE = "COMPUTED_SCALE";
	public static final String NEW_ZOOM = "NEW_ZOOM";

	protected String _name;
	protected double _min = 0;
	protected double _max = 1;
	protected double _actMin = 0;
	protected double _actMax = 1;
	protected double _majorTic = 0.2;
	protected double _minorTic = 0.1;
	protected int _sigFig = 1;
	protected int _numTicLabelLevels = -1;
	protected boolean _reversed = false;
	protected int _length = 1;
	protected AxisProp _axisProp = new AxisProp();

	public Axis( String name )
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public boolean isHorizontal()
	{
		return _name != null && _name.toUpperCase().startsWith( "X" );
	}

	public void setReversed( boolean isReversed )
	{
		_reversed = isReversed;
	}

	public boolean isReversed()
	{
		return _reversed;
	}

	public double getMin()
	{
		return _min;
	}

	public double getMax()
	{
		return _max;
	}

	public double getActMin()
	{
		return _actMin;
	}

	public double getActMax()
	{
		return _actMax;
	}

	public double getMajorTic()
	{
		return _majorTic;
	}

	public double getMinorTic()
	{
		return _minorTic;
	}

	/** digits after the decimal point of the tic labels */
	public int getSigFig()
	{
		return _sigFig;
	}

	public int getNumTicLabelLevels()
	{
		return _numTicLabelLevels;
	}

	public void setNumTicLabelLevels( int levels )
	{
		_numTicLabelLevels = levels;
	}

	public AxisProp getAxisProp()
	{
		return _axisProp;
	}

	/** the length of the axis in pixels */
	public void setLength( int pixels )
	{
		_length = Math.max( 1, pixels );
	}

	/**
	 * World value to a pixel along the axis, 0 at the left or top end.
	 */
	public int w2l( double value )
	{
		return (int) Math.round( fraction( value ) * _length );
	}

	/**
	 * Pixel along the axis to a world value.
	 */
	public double l2w( int pixel )
	{
		double f = (double) pixel / _length;
		if( !isHorizontal() ^ _reversed )
			f = 1 - f;
		return _actMin + f * ( _actMax - _actMin );
	}

	private double fraction( double value )
	{
		double range = _actMax - _actMin;
		double f = range == 0 ? 0 : ( value - _actMin ) / range;
		if( !isHorizontal() ^ _reversed )
			f = 1 - f;
		return f;
	}

	/**
	 * Sets limits of round numbers around the data and tics to match, all shown.
	 */
	public void computeScale( double dataMin, double dataMax )
	{
		if( dataMax < dataMin )
		{
			double t = dataMin;
			dataMin = dataMax;
			dataMax = t;
		}
		if( dataMax == dataMin )
		{
			double pad = dataMin == 0 ? 1 : Math.abs( dataMin ) * 0.1;
			dataMin -= pad;
			dataMax += pad;
		}
		double step = ticStep( dataMax - dataMin );
		setLimits( Math.floor( dataMin / step ) * step, Math.ceil( dataMax / step ) * step );
	}

	/**
	 * Sets the full and shown limits as given and computes the tics for them.
	 */
	public void setLimits( double min, double max )
	{
		_min = min;
		_max = max;
		setActLimits( min, max );
	}

	/**
	 * Sets the shown part and computes the tics for it.
	 */
	protected void setActLimits( double actMin, double actMax )
	{
		_actMin = actMin;
		_actMax = actMax;
		computeTics( actMax - actMin );
		setChanged();
		notifyObservers( COMPUTED_SCALE );
	}

	/**
	 * Shows the given part of the axis (a zoom); observers are told "NEW_ZOOM", then
	 * "COMPUTED_SCALE".
	 */
	public void zoom( double actMin, double actMax )
	{
		setChanged();
		notifyObservers( NEW_ZOOM );
		setActLimits( actMin, actMax );
	}

	protected void computeTics( double range )
	{
		_majorTic = ticStep( range );
		_minorTic = _majorTic / 5;
		_sigFig = (int) Math.max( 0, -Math.floor( Math.log10( _majorTic ) + 1e-9 ) );
	}

	/**
	 * A step of 1, 2 or 5 times a power of ten that cuts the range into about five parts.
	 */
	static double ticStep( double range )
	{
		if( !( range > 0 ) || Double.isInfinite( range ) )
			return 1;
		double rough = range / 5;
		double mag = Math.pow( 10, Math.floor( Math.log10( rough ) ) );
		double norm = rough / mag;
		double step = norm < 1.5 ? 1 : norm < 3 ? 2 : norm < 7 ? 5 : 10;
		return step * mag;
	}
}
