/*
 * Checks the list model with and without duplicates, and its use as a combo box model.
 */
package rma.swing.list;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class RmaListModelTest
{
	@Test
	void withoutDuplicatesAnElementIsKeptOnce()
	{
		// With false, the second "a" is dropped, and adding "b" again changes nothing.
		RmaListModel<String> model = new RmaListModel<>(false, new String[] {"a", "b", "a"});
		model.addElement("b");
		assertEquals(List.of("a", "b"), model.getVector());
		assertEquals(1, model.indexOf("b"));
		RmaListModel<String> dup = new RmaListModel<>(true, List.of("a", "a"));
		assertEquals(2, dup.getSize());
	}

	@Test
	void servesAsComboModelAndClears()
	{
		RmaListModel<String> model = new RmaListModel<>(true);
		JComboBox<String> combo = new JComboBox<>(model);
		combo.addItem("x");
		combo.addItem("y");
		// Adding to an empty combo selects the first item.
		assertEquals("x", combo.getSelectedItem());
		combo.setSelectedIndex(1);
		// Removing the selected "y" moves the selection back to "x".
		model.removeElement("y");
		assertEquals("x", model.getSelectedItem());
		// Clearing leaves no items and no selection.
		model.clear();
		assertEquals(0, combo.getItemCount());
		assertNull(combo.getSelectedItem());
	}
}
