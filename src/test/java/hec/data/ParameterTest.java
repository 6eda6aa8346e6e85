/*
 * Checks that Parameter resolves a name to a parameter id and its default units, and that Units
 * converts values between the English and SI unit systems. A lowercase name and a name with a dash
 * suffix still resolve, while an unknown name, incompatible units and an unknown unit-system id
 * are rejected.
 */
package hec.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ParameterTest
{
	@Test
	void parametersAreFoundByNameAndConvertBetweenUnitSystems() throws Exception
	{
		assertEquals(3, new Parameter("stage").getParameterId());
		assertEquals(0, new Parameter("Flow-Spill").getParameterId());
		assertEquals("ft", new Parameter("Elevation").getUnitsString());
		assertEquals("Distance", Parameter.getParamString(Parameter.PARAMID_DISTANCE));
		// An id that matches no parameter gives the string "Undefined" instead of throwing.
		assertEquals("Undefined", Parameter.getParamString(-1));
		assertThrows(DataSetIllegalArgumentException.class, () -> new Parameter("Turbidity"));

		assertTrue(Units.canConvertBetweenUnits("ft", "m"));
		assertFalse(Units.canConvertBetweenUnits("ft", "cfs"));
		assertFalse(Units.canConvertBetweenUnits("%S", "ft"));
		assertEquals(1.609344, Units.convertUnits(1.0, Parameter.PARAMID_DISTANCE, Units.ENGLISH_ID, Units.SI_ID), 1e-12);
		// Id 0 is the id that "Flow-Spill" resolved to above; one SI unit of it becomes 35.3146667
		// English units.
		assertEquals(35.3146667, Units.convertUnits(1.0, 0, Units.SI_ID, Units.ENGLISH_ID), 1e-6);
		// A source unit-system id of 0 is rejected, because it is neither of the two system ids
		// used above.
		assertThrows(UnitsConversionException.class, () -> Units.convertUnits(1.0, 0, 0, Units.SI_ID));
	}
}
