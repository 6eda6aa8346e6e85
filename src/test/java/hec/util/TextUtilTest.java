/*
 * Checks TextUtil's split on a multi-character separator, with and without a piece limit, its
 * single-pass XML entity decoding, and a literal replace of one chosen occurrence.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TextUtilTest {
	@Test
	void splitsOnEverySeparatorAndDecodesEachEntityOnce() {
		// Only the whole "::" separates, so the single ':' stays inside "a:b".
		assertArrayEquals(new String[] {"a:b", "c"}, TextUtil.split("a:b::c", "::"));
		assertArrayEquals(new String[] {"a", "b::c"}, TextUtil.split("a::b::c", "::", 2));
		assertEquals(15, TextUtil.split("a,b,c,d,e,f,g,h,i,j,k,l,m,n,o", ",").length);
		assertEquals("&lt; <", TextUtil.xmlEntityDecode("&amp;lt; &lt;"));
	}

	@Test
	void literalReplaceOfOneOccurrenceKeepsTheReplacementAsItIs() {
		// Count 2 replaces the second "-", and "$1" is inserted literally, not as a group
		// reference.
		assertEquals("a-b$1c", TextUtil.replace("a-b-c", "-", "$1", 2));
	}
}
