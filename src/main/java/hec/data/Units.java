package hec.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Unit systems and conversions between the units of one kind. Each unit is known by its
 * symbol, with the kind of quantity it measures and the factor that takes it to the SI unit of
 * that kind.
 */
public class Units
{
	public static final int ENGLISH_ID = 1;
	public static final int SI_ID = 2;

	private static final Map<String, String> KIND = new HashMap<>();
	private static final Map<String, Double> TO_SI = new HashMap<>();

	static
	{
		unit("ft", "length", 0.3048);
		unit("m", "length", 1.0);
		unit("mi", "length", 1609.344);
		unit("km", "length", 1000.0);
		unit("in", "depth", 0.0254);
		unit("mm", "depth", 0.001);
		unit("cfs", "flow", 0.028316846592);
		unit("cms", "flow", 1.0);
		unit("acre", "area", 4046.8564224);
		unit("sq.km", "area", 1.0e6);
		unit("acre-ft", "volume", 1233.48183754752);
		unit("m3", "volume", 1.0);
	}

	private static void unit(String symbol, String kind, double toSI)
	{
		KIND.put(symbol, kind);
		TO_SI.put(symbol, toSI);
	}

	/** @return true for the English and SI unit systems */
	public static boolean isValidUnitsSystem(int unitSystem)
	{
		return unitSystem == ENGLISH_ID || unitSystem == SI_ID;
	}

	/**
	 * Converts the values in place from one unit to another of the same kind.
	 *
	 * @throws DataSetException when a unit is unknown or the two measure different kinds
	 */
	public static void convertUnits(double[] values, String fromUnits, String toUnits) throws DataSetException
	{
		String kind = KIND.get(fromUnits);
		if (kind == null || !kind.equals(KIND.get(toUnits)))
		{
			throw new DataSetException("Cannot convert from \"" + fromUnits + "\" to \"" + toUnits + "\"");
		}
		double factor = TO_SI.get(fromUnits) / TO_SI.get(toUnits);
		for (int i = 0; i < values.length; i++)
		{
			values[i] *= factor;
		}
	}

	/** @return true when both units are known and measure the same kind of quantity */
	public static boolean canConvertBetweenUnits(String fromUnits, String toUnits)
	{
		String kind = KIND.get(fromUnits);
		return kind != null && kind.equals(KIND.get(toUnits));
	}

	/**
	 * Converts a value of the parameter from its units in one unit system to those in the other.
	 *
	 * @throws UnitsConversionException for an unknown parameter or unit system
	 */
	public static double convertUnits(double value, int parameterId, int fromUnitSystem, int toUnitSystem)
		throws UnitsConversionException
	{
		String fromUnits = Parameter.getUnitsStringForSystem(parameterId, fromUnitSystem);
		String toUnits = Parameter.getUnitsStringForSystem(parameterId, toUnitSystem);
		if (!canConvertBetweenUnits(fromUnits, toUnits))
		{
			throw new UnitsConversionException("Cannot convert parameter " + parameterId + " from unit system "
				+ fromUnitSystem + " to " + toUnitSystem);
		}
		return value * TO_SI.get(fromUnits) / TO_SI.get(toUnits);
	}
}
