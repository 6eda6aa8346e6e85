/*
 * Checks forward search with wrap, backward search and whole-word matching in the editor pane over
 * one line of text.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SearchableJEditorPaneTest
{
	@Test
	void findsForwardWithWrapBackwardAndWholeWords()
	{
		SearchableJEditorPane pane = new SearchableJEditorPane();
		// "cat" starts at offsets 0, 7 (inside "concat") and 15, with "Cat" at 11.
		pane.setText("cat concat Cat cat");
		assertTrue(pane.selectFirstRecord("cat", false, true, true));
		assertEquals(0, pane.getSelectionStart());
		// With the first call's flags, the next match skips offsets 7 and 11 and lands on 15.
		assertTrue(pane.search());
		assertEquals(15, pane.getSelectionStart());
		assertFalse(pane.selectFirstRecord("cat", false, true, true));
		assertTrue(pane.selectFirstRecord("cat", true, false, false));
		assertEquals(0, pane.getSelectionStart());
		pane.setCaretPosition(14);
		// Searching back from offset 14 finds "Cat" at 11, in spite of the upper-case pattern.
		assertTrue(pane.selectLastRecord("CAT", false, false));
		assertEquals(11, pane.getSelectionStart());
	}
}
