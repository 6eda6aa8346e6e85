package hec.geometry;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import rma.util.RMAIO;

/**
 * Steps along the tics of an axis. On a TSAxis the values are minutes and steps of a month
 * (43200 minutes) or more follow the calendar. The first next() gives the first tic.
 * <p>
 * Period position -1 puts each value on its tic, from the first tic in the shown range; -3 puts
 * it in the middle of the period that starts at the tic, from the period holding the start of the
 * range, so that a label can be centred on a whole period.
 */
public class AxisIterator
{
	/** HecTime's day count of 1 January 1970 */
	private static final long EPOCH_DAY = 25568;
	private static final int MONTH = 43200;

	protected final Axis _axis;
	protected double _interval;
	protected int _units;
	protected int _periodPosition = -1;
	protected double _current;
	private boolean _started;

	public AxisIterator( Axis axis, double interval )
	{
		this( axis, interval, 0, -1 );
	}

	public AxisIterator( Axis axis, double interval, int units, int periodPosition )
	{
		_axis = axis;
		_interval = interval > 0 ? interval : 1;
		_units = units;
		_periodPosition = periodPosition;
		reset();
	}

	/** Back before the first tic. */
	public void reset()
	{
		_started = false;
		_current = first();
	}

	private double first()
	{
		double start = _axis.getActMin();
		boolean floor = _periodPosition == -3;
		if( !( _axis instanceof TSAxis ) || _interval < MONTH )
		{
			double n = start / _interval;
			return ( floor ? Math.floor( n ) : Math.ceil( n - 1e-9 ) ) * _interval;
		}
		LocalDateTime t = toDateTime( start );
		LocalDateTime m = t.toLocalDate().withDayOfMonth( 1 ).atStartOfDay();
		if( _interval >= 525600 )
			m = m.withMonth( 1 );
		if( !floor && m.isBefore( t ) )
			m = m.plusMonths( _interval >= 525600 ? 12 : 1 );
		return toMinutes( m );
	}

	/**
	 * Moves to the next tic.
	 * @return false when past the end of the shown range
	 */
	public boolean next()
	{
		if( _started )
			_current = step( _current );
		_started = true;
		return _periodPosition == -3 ? _current < _axis.getActMax() : _current <= _axis.getActMax() + 1e-9;
	}

	private double step( double value )
	{
		if( !( _axis instanceof TSAxis ) || _interval < MONTH )
			return value + _interval;
		int months = _interval >= 525600 ? 12 * (int) Math.round( _interval / 525600 )
			: (int) Math.max( 1, Math.round( _interval / 43920 ) );
		return toMinutes( toDateTime( value ).plusMonths( months ) );
	}

	/** the value the label of the current tic stands for */
	protected double getValue()
	{
		if( _periodPosition == -3 )
			return ( _current + step( _current ) ) / 2;
		return _current;
	}

	public double getInterval()
	{
		return _interval;
	}

	public void setInterval( double interval )
	{
		if( interval > 0 )
			_interval = interval;
	}

	public void setPeriodPosition( int position )
	{
		_periodPosition = position;
		reset();
	}

	/** pixels from one tic to the next */
	public int getLocalInterval()
	{
		return Math.abs( _axis.w2l( step( _current ) ) - _axis.w2l( _current ) );
	}

	/** pixel of the current value along the axis */
	public int getLocalValue()
	{
		return _axis.w2l( getValue() );
	}

	/** true while the current value lies within the shown range */
	public boolean getGoAgain()
	{
		double v = getValue();
		return v >= _axis.getActMin() - 1e-9 && v <= _axis.getActMax() + 1e-9;
	}

	public String getValueString()
	{
		return format( _current, false );
	}

	/** the label with the date in full, for a second level of labels */
	public String getValueStringLong()
	{
		return format( _current, true );
	}

	private int labelUnits()
	{
		return _units > 0 ? _units : (int) _interval;
	}

	protected String format( double value, boolean full )
	{
		if( !( _axis instanceof TSAxis ) )
			return RMAIO.setPrecision( value, _axis.getSigFig() );
		int units = labelUnits();
		String pattern;
		if( units < 1440 )
			pattern = full ? "ddMMMyyyy HHmm" : "HHmm";
		else if( units < MONTH )
			pattern = full ? "ddMMMyyyy" : "ddMMM";
		else if( units < 525600 )
			pattern = full ? "MMMyyyy" : "MMM";
		else
			pattern = "yyyy";
		return toDateTime( value ).format( DateTimeFormatter.ofPattern( pattern, Locale.US ) );
	}

	/** minutes as HecTime counts them to a date and time */
	public static LocalDateTime toDateTime( double minutes )
	{
		long m = (long) Math.floor( minutes );
		return LocalDate.ofEpochDay( Math.floorDiv( m, 1440L ) - EPOCH_DAY ).atStartOfDay()
			.plusMinutes( Math.floorMod( m, 1440L ) );
	}

	public static double toMinutes( LocalDateTime t )
	{
		return ( t.toLocalDate().toEpochDay() + EPOCH_DAY ) * 1440.0 + t.getHour() * 60 + t.getMinute();
	}
}
