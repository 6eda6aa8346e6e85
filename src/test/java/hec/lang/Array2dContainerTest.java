/*
 * Checks that copyInto fills its argument from this container, for both double and float
 * containers. A container built with (2, 3) reports 3 rows and 2 columns, so coordinate (2, 1)
 * addresses table[1][2].
 */
package hec.lang;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Array2dContainerTest
{
	@Test
	void copyIntoFillsTheArgumentFromThisContainer()
	{
		DoubleArray2dContainer source = new DoubleArray2dContainer(2, 3);
		source.table[1][2] = 7.5;
		DoubleArray2dContainer target = new DoubleArray2dContainer(1, 1);
		// The target's 1 by 1 table is replaced, and it takes on the source's 3 rows and 2
		// columns.
		source.copyInto(target);
		assertEquals(3, target.getRowCount());
		assertEquals(2, target.getColumnCount());
		assertEquals(7.5, target.getCoordinate(2, 1));
		assertEquals(3, source.getRowCount(), "the source keeps its own table");
		assertEquals(7.5, source.getCoordinate(2, 1));

		FloatArray2dContainer floats = new FloatArray2dContainer(2, 3);
		assertTrue(floats.setCoordinate(2, 1, 4f));
		FloatArray2dContainer floatTarget = new FloatArray2dContainer(1, 1);
		floats.copyInto(floatTarget);
		assertEquals(4f, floatTarget.getCoordinate(2, 1));
	}
}
