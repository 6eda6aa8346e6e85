package hec.data.usgsRating;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A USGS stream rating: the base table of stage to flow, a constant offset and a table of
 * offsets by stage, the gage datum, the serial number, and shifts, each a table of stage to shift
 * known by its effective time. Shifts are kept in the order of their effective times; a new one
 * takes effect after the last. -Float.MAX_VALUE is an offset or datum that is not set,
 * Integer.MIN_VALUE a serial number that is not set. Subclasses store the rating.
 */
public abstract class StreamRatingProxy extends SimpleRatingProxy
{
	/** the time zone of the ratings' effective and activated times */
	public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("UTC");

	protected String _name;
	protected double _constantOffset = -Float.MAX_VALUE;
	protected SimpleRatingProxy _variableOffset;
	protected double _datumElevation = -Float.MAX_VALUE;
	protected int _serialNumber = Integer.MIN_VALUE;
	protected final List<SimpleRatingProxy> _shifts = new ArrayList<>();

	protected StreamRatingProxy(String name)
	{
		super("Stage", "Flow", null);
		_name = name;
		_variableOffset = new SimpleRatingProxy("Stage", "Offset", this);
	}

	/** stores the whole rating */
	@Override
	public abstract void save();

	public double getConstantOffset()
	{
		return _constantOffset;
	}

	public void setConstantOffset(double offset)
	{
		_constantOffset = offset;
	}

	/** the table of offsets by stage */
	public SimpleRatingProxy getVariableOffset()
	{
		return _variableOffset;
	}

	public void setVariableOffset(SimpleRatingProxy offsets)
	{
		_variableOffset = offsets;
	}

	public double getDatumElevation()
	{
		return _datumElevation;
	}

	public void setDatumElevation(double datum)
	{
		_datumElevation = datum;
	}

	public int getSerialNumber()
	{
		return _serialNumber;
	}

	public void setSerialNumber(int serialNumber)
	{
		_serialNumber = serialNumber;
	}

	public int getShiftCount()
	{
		return _shifts.size();
	}

	public SimpleRatingProxy getShift(int index)
	{
		return _shifts.get(index);
	}

	/** the shift's effective time as "01Jan2020 0600" */
	public String getShiftEffectiveTimeString(int index)
	{
		return formatTime(_shifts.get(index).getEffectiveTimeLong());
	}

	/**
	 * Adds a shift of the same amount at the lowest and the highest stage of the base table.
	 *
	 * @param activatedTime Long.MIN_VALUE when the shift is not yet activated
	 * @throws RatingException when the shift would not take effect after the rating and its last
	 * shift
	 */
	public void addConstantShift(long effectiveTime, long activatedTime, double shift) throws RatingException
	{
		long after = _shifts.isEmpty() ? _effectiveTime : _shifts.get(_shifts.size() - 1).getEffectiveTimeLong();
		if (effectiveTime <= after)
		{
			throw new RatingException("A new shift must take effect after " + formatTime(after));
		}
		SimpleRatingProxy table = new SimpleRatingProxy("Stage", "Shift", this);
		table.setEffectiveTime(effectiveTime);
		table.setActivatedTime(activatedTime);
		double low = getValueCount() == 0 ? 0 : getMeasuredValue(0);
		double high = getValueCount() == 0 ? 0 : getMeasuredValue(getValueCount() - 1);
		table.addValues(low, shift);
		if (high != low)
		{
			table.addValues(high, shift);
		}
		_shifts.add(table);
	}

	/** @throws RatingException when the table is not a shift of this rating */
	public void deleteShift(SimpleRatingProxy shift) throws RatingException
	{
		if (!_shifts.remove(shift))
		{
			throw new RatingException("The shift is not part of " + _name);
		}
	}

	/** a time as "01Jan2020 0600", or "" when it is Long.MIN_VALUE */
	public static String formatTime(long time)
	{
		if (time == Long.MIN_VALUE)
		{
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HHmm", Locale.US);
		format.setTimeZone(TIME_ZONE);
		return format.format(new Date(time));
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
