/*
 * Checks that RmaColor parses color names, hex values and comma- or space-separated components,
 * writes colors back in RGB or RGBA form, and gives null for text it can't parse and for a null
 * color.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class RmaColorTest
{
	@Test
	void parsesNamesHexAndComponentsAndWritesThemBack()
	{
		assertEquals(Color.darkGray, RmaColor.parseColorString("DARK_GRAY"));
		assertEquals(new Color(0x10ff20), RmaColor.parseColorString("#10ff20"));
		// Leading and trailing spaces are ignored, and components may be separated by a comma or
		// by a space alone.
		assertEquals(new Color(1, 2, 3), RmaColor.parseColorString(" 1, 2 3 "));
		Color translucent = new Color(10, 20, 30, 40);
		// getRGBString adds alpha as a fourth number. parseRGBString reads that form back to an
		// equal color.
		assertEquals("10,20,30,40", RmaColor.getRGBString(translucent));
		assertEquals(translucent, RmaColor.parseRGBString(RmaColor.getRGBString(translucent)));
		// color2String writes the three components of an opaque color.
		assertEquals("1,2,3", RmaColor.color2String(new Color(1, 2, 3)));
		// 300 is outside 0 to 255, so the whole string is rejected.
		assertNull(RmaColor.parseColorString("1,2,300"));
		assertNull(RmaColor.parseColorString("nocolor"));
		assertNull(RmaColor.color2String(null));
	}
}
