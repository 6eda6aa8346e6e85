package hec.geometry;

/**
 * A time axis of elapsed time: minutes from the start of a run rather than calendar dates.
 */
public class TimeAxis extends TSAxis
{
	public TimeAxis( String name )
	{
		super( name );
	}
}
