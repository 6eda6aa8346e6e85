/*
 * Checks keyboard selection in RmaJList: a typed character moves to the next entry starting with
 * it, ignoring case and wrapping at the end, and a character that matches nothing returns false.
 * Clearing empties the list. For RmaJCheckBoxList, the test checks that only checked entries come
 * back.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

import rma.swing.list.CheckableListItem;
import rma.swing.list.RmaListModel;

class RmaJListTest
{
	@Test
	void typedCharacterSelectsTheNextMatchingEntryAndWraps()
	{
		RmaJList<String> list = new RmaJList<>(
				new RmaListModel<>(true, List.of("Apple", "banana", "Avocado", "Bravo")));
		// Case is ignored and each key press searches from the current selection. 'a' picks Apple,
		// the next 'A' picks Avocado, and a third 'a' wraps back to Apple.
		list.selectWithKeyChar('a');
		assertEquals("Apple", list.getSelectedValue());
		list.selectWithKeyChar('A');
		assertEquals("Avocado", list.getSelectedValue());
		list.selectWithKeyChar('a');
		assertEquals("Apple", list.getSelectedValue());
		list.selectWithKeyChar('b');
		assertEquals("banana", list.getSelectedValue());
		list.selectWithKeyChar('B');
		assertEquals("Bravo", list.getSelectedValue());
		// No entry starts with z, so selectWithKeyChar returns false.
		assertFalse(list.selectWithKeyChar('z'));
		list.clearPerformed();
		assertEquals(0, list.getItemCount());
	}

	@Test
	void checkBoxListReturnsTheCheckedItemsThemselves()
	{
		RmaJCheckBoxList list = new RmaJCheckBoxList();
		RmaListModel<Object> model = new RmaListModel<>();
		model.addElement(new CheckableListItem("a.dss", true));
		model.addElement(new CheckableListItem("b.dss", false));
		model.addElement(new CheckableListItem("c.dss", true));
		list.setModel(model);
		// Only the checked entries, a.dss and c.dss, come back, in list order, and each compares
		// equal to its name.
		assertEquals(List.of("a.dss", "c.dss"), List.of(list.getCheckedValues()));
	}
}
