/*
 * Tests the panel that edits a grid's gages as a table. fillPanel loads the gages into the table,
 * buttons add and remove rows, cells are edited, and savePanel writes the rows back to the grid;
 * it returns false and shows a message when a value is out of range. The gage helper adds gages
 * that share one location and differ in radius; Integer.MIN_VALUE shows as a blank radius cell.
 * The last test checks RangeValidator on its own.
 */
package hec.gageInterp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.util.Screens;

import java.awt.GraphicsEnvironment;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import rma.swing.RmaJTable;
import rma.util.RMAConst;

class GIGageParentPanelTest
{
	static GIGage gage(GIGrid grid, String name, int radius)
	{
		GIGage gage = new GIGage(name);
		gage.setDescription(name + "\ngage");
		gage.setLongitude("-95.99");
		gage.setLatitude("36.15");
		gage.setElevation(700);
		gage.setRadius(radius);
		grid.addGage(gage);
		return gage;
	}

	static void answerMessage()
	{
		// Registers an OK press for the next window holding an option pane; call it before the
		// action that shows the message.
		Screens.whenShown(w -> Screens.find(w, JOptionPane.class) != null, w -> Screens.button(w, "OK").doClick());
	}

	@Test
	void fillsAddsEditsRemovesAndSavesTheGagesOfAGrid()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		GIGrid grid = new GIGrid("Basin");
		GIGage tulsa = gage(grid, "Tulsa", 2500);
		GIGage keystone = gage(grid, "Keystone", Integer.MIN_VALUE);
		GIGageParentPanel p = new GIGageParentPanel(null);
		assertEquals("Gages", p.getTabname());
		p.fillPanel(grid);
		RmaJTable t = Screens.find(p, RmaJTable.class);
		// The newline in the description is shown as "; ".
		assertEquals("Tulsa; gage", t.getValueAt(0, 2));
		// The radius of 2500 shows divided by 1000 as "2.5", and a Keystone radius of
		// Integer.MIN_VALUE shows blank.
		assertEquals("2.5", t.getValueAt(0, 9));
		assertEquals("", t.getValueAt(1, 9));
		assertFalse(p._removeGageButton.isEnabled());

		// The prompt for the new gage's name is answered before the Add click because it blocks
		// inside doClick.
		Screens.whenShown(w -> Screens.find(w, JOptionPane.class) != null, w -> {
			Screens.find(w, JTextField.class).setText("Skiatook");
			Screens.button(w, "OK").doClick();
		});
		p._addGageButton.doClick();
		assertEquals(3, t.getRowCount());
		// Column 0 numbers the rows from 1, so the third gage shows "3".
		assertEquals("3", t.getValueAt(2, 0));
		assertTrue(p._removeGageButton.isEnabled());
		t.setValueAt("-96.1", 2, 4);
		t.setValueAt("36.3", 2, 5);
		t.setValueAt(650.0, 2, 6);
		// A radius of 2 Miles is stored as 3218, that is 2 × 1609.34 = 3218.7 with the fraction
		// dropped.
		t.setValueAt("2", 2, 9);
		t.setValueAt("Miles", 2, 10);

		t.setRowSelectionInterval(1, 1);
		// Removing the selected Keystone row and saving detaches Keystone from the grid, while the
		// unedited Tulsa keeps its radius of exactly 2500.
		p._removeGageButton.doClick();
		assertEquals(2, t.getRowCount());
		assertTrue(p.savePanel(grid));
		List<GIGage> gages = grid.getGages();
		assertEquals("[Tulsa, Skiatook]", gages.toString());
		assertNull(keystone.getGrid());
		assertEquals(2500, tulsa.getRadius());
		assertEquals(3218, gages.get(1).getRadius());
		assertEquals(650.0, gages.get(1).getElevation());

		// Longitude 200 is outside -180 to 180 and elevation -2000 is below -1000, so the save
		// returns false; Tulsa's longitude still shows 200 afterwards.
		t.setValueAt("200", 0, 4);
		t.setValueAt("-2000", 1, 6);
		answerMessage();
		assertFalse(p.savePanel(grid));
		assertEquals("200", tulsa.getLongitude());
	}

	@Test
	void anUneditedSaveKeepsAGageWithoutRadius()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		GIGrid grid = new GIGrid("Basin");
		GIGage keystone = gage(grid, "Keystone", Integer.MIN_VALUE);
		GIGageParentPanel p = new GIGageParentPanel(null);
		p.fillPanel(grid);
		// Saving an unedited row keeps Integer.MIN_VALUE as the radius.
		assertTrue(p.savePanel(grid));
		assertEquals(Integer.MIN_VALUE, keystone.getRadius());
	}

	@Test
	void savesDaylightSavingsANewNameAndNoElevation()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		GIGrid grid = new GIGrid("Basin");
		GIGage tulsa = gage(grid, "Tulsa", 2500);
		tulsa.setElevation(RMAConst.UNDEF_DOUBLE);
		GIGageParentPanel p = new GIGageParentPanel(null);
		p.fillPanel(grid);
		RmaJTable t = Screens.find(p, RmaJTable.class);
		// Column 8 takes "Yes" for daylight savings; the name is changed through the cell editor,
		// and an undefined elevation stays undefined after the save.
		t.setValueAt("Yes", 0, 8);
		t.editCellAt(0, 1);
		((JTextField) t.getEditorComponent()).setText("Tulsa West");
		t.getCellEditor().stopCellEditing();
		assertTrue(p.savePanel(grid));
		assertTrue(tulsa.usesDaylightSavings());
		assertEquals("Tulsa West", tulsa.getName());
		assertEquals(RMAConst.UNDEF_DOUBLE, tulsa.getElevation(), "no elevation stays undefined");
	}

	@Test
	void rangesIncludeTheirEndsAndBlankOnlyWhenAllowed()
	{
		// 180 passes at the upper end; an empty string and "east" fail; with flags true, true a
		// blank passes; with true, false the value -1000 fails.
		assertTrue(new RangeValidator("180", -180, 180).isValid());
		assertFalse(new RangeValidator("", -180, 180).isValid());
		assertFalse(new RangeValidator("east", -180, 180).isValid());
		assertTrue(new RangeValidator(" ", -1000, 100000, true, true).isValid());
		assertFalse(new RangeValidator("-1000", -1000, 100000, true, false).isValid());
	}
}
