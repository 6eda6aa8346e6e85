package hec.gfx2d.swing.charts.bar;

import java.util.Comparator;
import java.util.Objects;

import rma.util.RMAConst;

/**
 * One bar: a value at a location, placed by its stream order (its category on the x axis).
 */
public class BarData
{
	private final int _streamOrder;
	private final String _location;
	private double _value = RMAConst.UNDEF_DOUBLE;

	public BarData( int streamOrder, String location )
	{
		_streamOrder = streamOrder;
		_location = location;
	}

	public int getStreamOrder()
	{
		return _streamOrder;
	}

	public String getLocation()
	{
		return _location;
	}

	public double getValue()
	{
		return _value;
	}

	public void setValue( double value )
	{
		_value = value;
	}

	/** by stream order, ascending unless reversed */
	public static Comparator<BarData> streamComparator( boolean reversed )
	{
		Comparator<BarData> c = Comparator.comparingInt( BarData::getStreamOrder );
		return reversed ? c.reversed() : c;
	}

	/** by value, ascending unless reversed */
	public static Comparator<BarData> valueComparator( boolean reversed )
	{
		Comparator<BarData> c = Comparator.comparingDouble( BarData::getValue );
		return reversed ? c.reversed() : c;
	}

	@Override
	public boolean equals( Object obj )
	{
		if( !( obj instanceof BarData ) )
			return false;
		BarData other = (BarData) obj;
		return _streamOrder == other._streamOrder && Double.compare( _value, other._value ) == 0
			&& Objects.equals( _location, other._location );
	}

	@Override
	public int hashCode()
	{
		return Objects.hash( _streamOrder, _location, _value );
	}
}
