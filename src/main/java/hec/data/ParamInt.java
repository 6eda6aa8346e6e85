package hec.data;

/**
 * A whole-number value of a parameter, with the unit system that it is in.
 */
public class ParamInt
{
	private final int _value;
	private final int _parameterId;
	private int _unitSystem = Units.ENGLISH_ID;

	public ParamInt(int value, int parameterId)
	{
		_value = value;
		_parameterId = parameterId;
	}

	public int getValue()
	{
		return _value;
	}

	public int getParameterId()
	{
		return _parameterId;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	@Override
	public String toString()
	{
		return Integer.toString(_value);
	}
}
