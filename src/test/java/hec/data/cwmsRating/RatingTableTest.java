/*
 * Builds a RatingTable value by value, then reads back the other-independent values, the paired
 * independent and dependent points, and the notes by index.
 */
package hec.data.cwmsRating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class RatingTableTest {
	@Test
	void collectsOtherIndependentsAndPoints() {
		RatingTable table = new RatingTable(new RatingContext());
		table.addOtherInd(100.5);
		table.addIndValue(1.0);
		table.addDepValue(10.0);
		table.addIndValue(2.0);
		table.addDepValue(35.0);
		table.addNote("measured");
		assertEquals(1, table.getOtherIndCount());
		assertEquals(100.5, table.getOtherInd(0));
		assertEquals(2, table.getPointCount());
		assertEquals(35.0, table.getDepValue(1));
		assertEquals(2.0, table.getIndValue(1));
		// The note is attached to the point added last, so point 0 has no note and point 1 has
		// "measured".
		assertNull(table.getNote(0));
		assertEquals("measured", table.getNote(1));
		// A new RatingMetadata starts with effectiveTime at Long.MIN_VALUE.
		assertEquals(Long.MIN_VALUE, new RatingMetadata(new RatingContext()).effectiveTime);
	}
}
