package hec.data;

/**
 * The parameters (kinds of data) with the units in which each unit system shows them.
 */
public class Parameter
{
	public static final int PARAMID_DISTANCE = 6;

	/** the names of the parameter ids */
	private static final String[] NAMES = {"Flow", "Elevation", "Area", "Stage", "Storage",
		"Precipitation", "Distance"};

	/** English and SI units of each parameter id */
	private static final String[][] UNITS = {
		{ "cfs", "cms" }, // 0 flow
		{ "ft", "m" }, // 1 elevation
		{ "acre", "sq.km" }, // 2 area
		{ "ft", "m" }, // 3 stage
		{ "acre-ft", "m3" }, // 4 storage
		{ "in", "mm" }, // 5 precipitation
		{ "mi", "km" }, // 6 distance
	};

	/**
	 * @return the units of the parameter in the unit system (Units.ENGLISH_ID or Units.SI_ID), or
	 * "" for an unknown parameter or system
	 */
	public static String getUnitsStringForSystem(int parameterId, int unitSystem)
	{
		if (parameterId < 0 || parameterId >= UNITS.length || !Units.isValidUnitsSystem(unitSystem))
		{
			return "";
		}
		return UNITS[parameterId][unitSystem == Units.ENGLISH_ID ? 0 : 1];
	}

	private final int _parameterId;

	/**
	 * The parameter of a name such as "Flow", or of a name with a sub-parameter such as
	 * "Stage-Tailwater"; case is ignored.
	 *
	 * @throws DataSetIllegalArgumentException for a name that is not a known parameter
	 */
	public Parameter(String name) throws DataSetIllegalArgumentException
	{
		String base = name == null ? "" : name.trim();
		if (base.indexOf('-') > 0)
		{
			base = base.substring(0, base.indexOf('-'));
		}
		for (int i = 0; i < NAMES.length; i++)
		{
			if (NAMES[i].equalsIgnoreCase(base))
			{
				_parameterId = i;
				return;
			}
		}
		throw new DataSetIllegalArgumentException("Unknown parameter \"" + name + "\"");
	}

	public int getParameterId()
	{
		return _parameterId;
	}

	/** the parameter's English units, in which its data are stored */
	public String getUnitsString()
	{
		return getUnitsStringForSystem(_parameterId, Units.ENGLISH_ID);
	}

	/** @return the name of the parameter id, or "Undefined" for an unknown id */
	public static String getParamString(int parameterId)
	{
		return parameterId < 0 || parameterId >= NAMES.length ? "Undefined" : NAMES[parameterId];
	}
}
