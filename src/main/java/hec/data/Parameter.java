package hec.data;

/**
 * The parameters (kinds of data) with the units in which each unit system shows them.
 */
public class Parameter
{
	public static final int PARAMID_DISTANCE = 6;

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
}
