package hec.geometry;

/**
 * The world to pixel mapping of a viewport: x through its horizontal axis, y through its vertical
 * axis, both in the viewport's own pixels.
 */
public class Scale implements IScale
{
	private final Axis _xAxis;
	private final Axis _yAxis;
	private int _gmtOffset = Integer.MIN_VALUE;

	public Scale( Axis xAxis, Axis yAxis )
	{
		_xAxis = xAxis;
		_yAxis = yAxis;
	}

	public int e2x( double e )
	{
		return _xAxis.w2l( e );
	}

	public int n2y( double n )
	{
		return _yAxis.w2l( n );
	}

	public double x2e( int x )
	{
		return _xAxis.l2w( x );
	}

	public double y2n( int y )
	{
		return _yAxis.l2w( y );
	}

	/**
	 * @param i 0 the horizontal axis, 1 the vertical axis
	 */
	public Axis getAxis( int i )
	{
		return i == 0 ? _xAxis : _yAxis;
	}

	/**
	 * Hours from GMT of the times on the axis; Integer.MIN_VALUE when not set.
	 */
	public int getGmtOffset()
	{
		return _gmtOffset;
	}

	public void setGmtOffset( int hours )
	{
		_gmtOffset = hours;
	}
}
