package hec.geometry;

/**
 * Makes the iterator that fits an axis.
 */
public class AxisIterators
{
	public static AxisIterator createAxisIterator( Axis axis, double interval )
	{
		if( axis instanceof TimeAxis )
			return new TimeAxisIterator( (TimeAxis) axis, interval );
		return new AxisIterator( axis, interval );
	}
}
