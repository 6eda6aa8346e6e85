package hec.geometry;

/**
 * Steps along a TimeAxis of elapsed time; labels read hours and minutes ("36:30") below a day,
 * and days ("Day 3") from a day on.
 */
public class TimeAxisIterator extends AxisIterator
{
	public TimeAxisIterator( TSAxis axis, double interval )
	{
		super( axis, interval );
	}

	public TimeAxisIterator( TSAxis axis, int interval, int units, int periodPosition )
	{
		super( axis, interval, units, periodPosition );
	}

	@Override
	protected String format( double value, boolean full )
	{
		long minutes = Math.round( value - _axis.getMin() );
		int units = _units > 0 ? _units : (int) _interval;
		if( units < 1440 )
			return String.format( "%d:%02d", minutes / 60, Math.abs( minutes % 60 ) );
		return "Day " + ( Math.floorDiv( minutes, 1440L ) + 1 );
	}
}
