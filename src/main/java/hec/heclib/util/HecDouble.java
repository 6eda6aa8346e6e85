package hec.heclib.util;

import java.io.Serializable;

/**
 * A double value kept with a precision, the number of decimals that it is shown with and that
 * equals compares at.
 */
public class HecDouble implements Serializable
{
	private double _value;
	private int _precision = -1;

	public HecDouble()
	{
	}

	public void set(double value)
	{
		_value = value;
	}

	/** Takes the other's value and precision. */
	public void set(HecDouble other)
	{
		_value = other._value;
		_precision = other._precision;
	}


	/** @param precision decimals kept, or a negative number for all */
	public void setPrecision(int precision)
	{
		_precision = precision;
	}

	public void subtract(HecDouble other)
	{
		_value -= other._value;
	}

	/** The value rounded to the precision. */
	private double rounded()
	{
		if (_precision < 0 || Double.isNaN(_value) || Double.isInfinite(_value))
			return _value;
		return java.math.BigDecimal.valueOf(_value).setScale(_precision, java.math.RoundingMode.HALF_UP)
			.doubleValue();
	}

	/** Equal when both have the same precision and their values round to the same number at it. */
	@Override
	public boolean equals(Object other)
	{
		if (!(other instanceof HecDouble))
			return false;
		HecDouble o = (HecDouble) other;
		HecDouble same = new HecDouble();
		same.set(o._value);
		same.setPrecision(_precision);
		return _precision == o._precision && Double.compare(rounded(), same.rounded()) == 0;
	}

	@Override
	public int hashCode()
	{
		return Double.hashCode(rounded());
	}

	@Override
	public String toString()
	{
		if (_precision < 0 || Double.isNaN(_value) || Double.isInfinite(_value))
			return Double.toString(_value);
		return String.format("%." + _precision + "f", rounded());
	}
}
