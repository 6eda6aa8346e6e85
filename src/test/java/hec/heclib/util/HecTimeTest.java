/*
 * Checks that HecTime reads several date text styles into one minute count and formats it back in
 * numbered styles. It also checks that 2400 closes the previous day, that monthly steps keep the
 * end of the month, and that Heclib packs text into int words.
 */
package hec.heclib.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HecTimeTest {
	@Test
	void parsesAndFormatsTheStylesCallersUse() {
		HecTime t = new HecTime("20Apr2008 0630");
		assertEquals("20APR2008", t.date(104));
		assertEquals("20 Apr 2008", t.date(7));
		assertEquals("20 April 2008, 06:30", t.dateAndTime());
		assertEquals("20APR2008 0630", t.dateAndTime(104));
		assertEquals(t.value(), new HecTime("April 20, 2008 06:30").value());
		// The minute count itself, written as digits, parses back to the same count.
		assertEquals(t.value(), new HecTime(Integer.toString(t.value())).value());
		assertEquals(-1, new HecTime().set("32Apr2008"));
		assertFalse(new HecTime("not a date").isDefined());
	}

	@Test
	void midnightIsTheEndOfThePreviousDay() {
		HecTime t = new HecTime("20Apr2008 2400");
		HecTime next = new HecTime("21Apr2008 0000");
		assertEquals(t.value(), next.value());
		// Setting from the count chooses the 24:00 form, so midnight prints as the close of 20
		// April.
		next.set(next.value());
		assertEquals("20 April 2008, 24:00", next.dateAndTime());
	}

	@Test
	void timeFromMinutesAndASecondNumberKeepsTheMinutes() {
		int minutes = new HecTime("10Jan1900 0600").value();
		// With 11 here and 1 on the next line as the second number, the minute count passes
		// through unchanged.
		assertEquals("10 January 1900, 06:00", new HecTime(minutes, 11).dateAndTime());
		assertEquals(minutes, new HecTime(minutes, 1).value());
	}

	@Test
	void monthlyIncrementKeepsTheEndOfMonth() {
		HecTime t = new HecTime("31Jan2008 1200");
		// 31 January plus one monthly step lands on 29 February, the last day of leap-year
		// February.
		t.increment(1, 43200);
		assertEquals("29 February 2008, 12:00", t.dateAndTime());
		// Two steps of 1440 minutes, one day each, go back from the 29th to the 27th.
		t.increment(-2, 1440);
		assertEquals("27 February 2008, 12:00", t.dateAndTime());
	}

	@Test
	void packsTextFourCharactersToAWord() {
		int[] words = new int[2];
		// Three characters in an 8-character field fill two 4-character words and read back padded
		// with five blanks.
		Heclib.StringHol("pdf", 8, words);
		assertEquals("pdf     ", Heclib.holString(words, 8));
	}
}
