package hec.data;

/**
 * A value of a parameter, with the unit system that it is in. Double.NEGATIVE_INFINITY or
 * -Float.MAX_VALUE (the record store's marker) marks an undefined value, which is shown as an
 * empty string.
 */
public class ParamDouble
{
	private double _value = Double.NEGATIVE_INFINITY;
	private int _parameterId = -1;
	private int _unitSystem = Units.ENGLISH_ID;

	public ParamDouble()
	{
	}

	public ParamDouble(double value, int parameterId)
	{
		_value = value;
		_parameterId = parameterId;
	}

	public double getValue()
	{
		return _value;
	}

	public void setValue(double value)
	{
		_value = value;
	}

	public void setParameterId(int parameterId)
	{
		_parameterId = parameterId;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	@Override
	public String toString()
	{
		return _value == Double.NEGATIVE_INFINITY || _value == -Float.MAX_VALUE ? "" : Double.toString(_value);
	}
}
