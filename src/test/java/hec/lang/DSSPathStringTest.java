/*
 * Checks that parsePathname returns null for a pathname lacking its closing slash and for an empty
 * string, and that the A and B parts can be set one at a time.
 */
package hec.lang;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DSSPathStringTest
{
	@Test
	void shortPathnamesAreNotValidAndPartsCanBeSetOneByOne()
	{
		assertNull(DSSPathString.parsePathname("/A/B/C/D/E/F"), "the closing slash is missing");
		assertNull(DSSPathString.parsePathname(""));
		DSSPathString path = new DSSPathString();
		path.setAPart("BASIN");
		path.setBPart("GAGE");
		assertEquals("BASIN", path.getAPart());
		assertEquals("GAGE", path.getBPart());
	}
}
