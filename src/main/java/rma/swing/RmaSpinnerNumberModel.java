package rma.swing;

import java.util.Objects;

import javax.swing.SpinnerNumberModel;

/**
 * Number model of an {@link RmaJSpinner}. Its value may be null (a cleared spinner), and the
 * value, bounds and step may be of different number classes: they are compared as doubles.
 * Stepping keeps a whole-number value whole unless the step is a Double or Float.
 */
public class RmaSpinnerNumberModel extends SpinnerNumberModel
{
	private Number _value;

	public RmaSpinnerNumberModel(Number value, Comparable<?> minimum, Comparable<?> maximum,
			Number stepSize)
	{
		super();
		setMinimum(minimum);
		setMaximum(maximum);
		setStepSize(stepSize);
		_value = value;
	}

	public RmaSpinnerNumberModel(int value, int minimum, int maximum, int stepSize)
	{
		this(Integer.valueOf(value), Integer.valueOf(minimum), Integer.valueOf(maximum),
				Integer.valueOf(stepSize));
	}

	public RmaSpinnerNumberModel(double value, double minimum, double maximum, double stepSize)
	{
		this(Double.valueOf(value), Double.valueOf(minimum), Double.valueOf(maximum),
				Double.valueOf(stepSize));
	}

	@Override
	public Object getValue()
	{
		return _value;
	}

	/**
	 * @return the value, or null when the spinner is cleared
	 */
	@Override
	public Number getNumber()
	{
		return _value;
	}

	/**
	 * Sets a number, or null to clear the value.
	 * @throws IllegalArgumentException for anything else
	 */
	@Override
	public void setValue(Object value)
	{
		if (value != null && !(value instanceof Number))
		{
			throw new IllegalArgumentException("illegal value " + value);
		}
		if (!Objects.equals(value, _value))
		{
			_value = (Number)value;
			fireStateChanged();
		}
	}

	@Override
	public Object getNextValue()
	{
		return step(1);
	}

	@Override
	public Object getPreviousValue()
	{
		return step(-1);
	}

	/**
	 * @return the value one step up (+1) or down (-1), or null past a bound. A cleared spinner
	 * steps from zero.
	 */
	private Number step(int direction)
	{
		double next = (_value == null ? 0.0 : _value.doubleValue())
				+ direction * getStepSize().doubleValue();
		if (getMinimum() instanceof Number && next < ((Number)getMinimum()).doubleValue())
			return null;
		if (getMaximum() instanceof Number && next > ((Number)getMaximum()).doubleValue())
			return null;
		boolean decimal = _value instanceof Double || _value instanceof Float
				|| getStepSize() instanceof Double || getStepSize() instanceof Float;
		return decimal ? (Number)Double.valueOf(next) : (Number)Integer.valueOf((int)Math.round(next));
	}
}
