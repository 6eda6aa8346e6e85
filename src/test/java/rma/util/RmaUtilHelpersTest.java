/*
 * Checks the tokenizer, the wildcard and extension file-name helpers, and the quick sort.
 */
package rma.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class RmaUtilHelpersTest
{
	@Test
	void tokenizerKeepsEmptyFieldsAndEnds()
	{
		rmaTokenizer tok = new rmaTokenizer("Flow,,10", ",");
		assertEquals("Flow", tok.nextToken());
		// Two delimiters in a row give an empty token rather than being skipped.
		assertEquals("", tok.nextToken());
		assertEquals("10", tok.nextToken());
		// Past the last token, nextToken throws, as StringTokenizer does.
		assertThrows(NoSuchElementException.class, tok::nextToken);
	}

	@Test
	void fileNameRules()
	{
		WildCardFileFilter filter = new WildCardFileFilter("run?.D*");
		// "?" stands for exactly one character and "*" for any run, matched regardless of case;
		// "." is literal, so "run1xdss" fails.
		assertTrue(filter.accept(null, "RUN1.dss"));
		assertFalse(filter.accept(null, "run12.dss"));
		assertFalse(filter.accept(null, "run1xdss"));
		assertEquals("dss", RMAFilenameFilter.getExtension(new File("/a.b/c.dss")));
		// Only the file name is searched for a dot, so the "a.b" in the directory does not count.
		assertEquals("", RMAFilenameFilter.getExtension(new File("/a.b/readme")));
	}

	@Test
	void quickSortOrdersComparables()
	{
		Vector<Object> v = new Vector<>(java.util.List.of("pine", "Elm", "oak", "ash", "Birch"));
		RMASort.quickSort(v);
		// Strings sort by compareTo, so upper-case letters come before all lower-case ones.
		assertEquals(java.util.List.of("Birch", "Elm", "ash", "oak", "pine"), v);
		Vector<Object> n = new Vector<>(java.util.List.of(10, 2, 33, 2, -1));
		RMASort.quickSort(n);
		// Duplicates stay, next to each other.
		assertEquals(java.util.List.of(-1, 2, 2, 10, 33), n);
	}
}
