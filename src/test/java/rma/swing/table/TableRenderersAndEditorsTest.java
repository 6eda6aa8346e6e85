/*
 * Checks the table cell renderers and editors (boolean, colour, image and row header), the
 * unit-converting RmaCellEditor, NonContiguousSelectionModel and the grouped column header, each
 * through its public Swing calls. The unit test relies on the table model's display unit system:
 * the editor converts a ParamInt into display units for editing and back into the value's own
 * units afterwards.
 */
package rma.swing.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import hec.data.Units;
import hec.data.ParamInt;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTable;

class TableRenderersAndEditorsTest
{
	@Test
	void renderersShowBooleansColoursImagesAndHeaderLook()
	{
		// No cell can be edited, which is what makes the boolean renderer draw itself disabled.
		JTable table = new JTable(new DefaultTableModel(new Object[][] { { "TRUE", Color.RED } }, new Object[] { "a", "b" })
		{
			@Override
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		});
		// The string "TRUE" is read as a checked box.
		BooleanRenderer bool = (BooleanRenderer)new BooleanRenderer(true).getTableCellRendererComponent(table, "TRUE", false, false, 0, 0);
		assertTrue(bool.isSelected());
		assertFalse(bool.isEnabled(), "a cell that cannot be edited is drawn disabled");

		assertEquals(Color.RED, new ColorCellRenderer().getTableCellRendererComponent(table, Color.RED, false, false, 0, 1).getBackground());
		// A value that is not a Color gives no component at all.
		assertNull(new ColorCellRenderer().getTableCellRendererComponent(table, "red", false, false, 0, 1));
		ColorCellEditor colorEditor = new ColorCellEditor();
		colorEditor.getTableCellEditorComponent(table, Color.BLUE, false, 0, 1);
		assertEquals(Color.BLUE, colorEditor.getCellEditorValue());

		// The image renderer reads an array of image name, text and colour name, and the name
		// "Red" becomes Color.red.
		JLabel image = (JLabel)new RmaImageRenderer().getTableCellRendererComponent(table,
			new Object[] { "x.gif", "text", "Red" }, false, false, 0, 0);
		assertEquals("text", image.getText());
		assertEquals(Color.red, image.getForeground());

		RmaRowHeaderRenderer header = new RmaRowHeaderRenderer(new DefaultTableCellRenderer());
		// A row header takes the table header's background even when the cell is selected.
		assertEquals(UIManager.getColor("TableHeader.background"),
			header.getTableCellRendererComponent(table, "1", true, false, 0, 0).getBackground());
	}

	@Test
	void cellEditorShowsParameterValuesInTheDisplayUnitsAndConvertsBack()
	{
		RmaJTable table = new RmaJTable(null, new String[] { "Elevation" });
		// A value of 10 with parameter id 1, checked as the elevation in feet below.
		ParamInt feet = new ParamInt(10, 1);
		table.appendRow(new Vector<>(java.util.List.of(feet)));
		((RmaTableModel)table.getModel()).setDisplayUnitsSystem(Units.SI_ID);
		RmaCellEditor editor = (RmaCellEditor)table.getCellEditor(0, 0);
		RmaJIntegerField field = (RmaJIntegerField)editor.getTableCellEditorComponent(table, feet, false, 0, 0);
		// 10 ft is 3.048 m, shown as the integer 3.
		assertEquals("3", field.getText(), "10 ft shown as 3 m");
		field.setText("4");
		ParamInt edited = (ParamInt)editor.getCellEditorValue();
		// 4 m is 13.12 ft, stored as 13, back in English units.
		assertEquals(13, edited.getValue(), "4 m stored as 13 ft");
		assertEquals(Units.ENGLISH_ID, edited.getUnitSystem());
		// The second call after a conversion returns the field's text, not a ParamInt.
		assertEquals("4", editor.getCellEditorValue(), "after a conversion the next value is plain text");
	}

	@Test
	void cellEditorKeepsValuesOfTheDisplayUnitsAsValues()
	{
		// With no RmaJTable there are no display units, so the value is edited as it is and keeps
		// its parameter id.
		RmaCellEditor editor = new RmaCellEditor(new RmaJIntegerField());
		RmaJIntegerField field = (RmaJIntegerField)editor.getTableCellEditorComponent(new JTable(), new ParamInt(10, 1), false, 0, 0);
		assertEquals("10", field.getText());
		field.setText("120");
		ParamInt edited = (ParamInt)editor.getCellEditorValue();
		assertEquals(120, edited.getValue());
		assertEquals(1, edited.getParameterId());
		editor.getTableCellEditorComponent(new JTable(), "7", false, 0, 0);
		assertEquals("7", editor.getCellEditorValue(), "a plain cell stays text");
	}

	@Test
	void selectionModelAddsRemovesAndKeepsOrder()
	{
		NonContiguousSelectionModel selection = new NonContiguousSelectionModel();
		selection.add(1, 5);
		selection.add(3, 2);
		// Adding a cell that is already selected changes nothing, so the count stays 2.
		selection.add(1, 5);
		assertTrue(selection.contains(3, 2));
		assertEquals(2, selection.getSelectedRows().length);
		selection.remove(1, 5);
		// Removing a cell that is not selected is a no-op.
		selection.remove(7, 7);
		assertFalse(selection.contains(1, 5));
		assertEquals(3, selection.getSelectedRows()[0]);
		assertEquals(2, selection.getSelectedColumns()[0]);
		selection.clear();
		assertEquals(0, selection.getSelectedColumns().length);
	}

	@Test
	void groupedHeaderStacksTheGroupAboveItsColumns()
	{
		JTable table = new JTable(1, 3);
		// The header's preferred height is taken before and after a group is added, to show that
		// the group adds a header row.
		GroupableTableHeader header = new GroupableTableHeader(table.getColumnModel());
		table.setTableHeader(header);
		int plain = header.getPreferredSize().height;
		ColumnGroup group = new ColumnGroup("Location");
		group.add(table.getColumnModel().getColumn(1));
		header.addColumnGroup(group);
		assertEquals(java.util.List.of(group), header.getColumnGroups(table.getColumnModel().getColumn(1)));
		assertTrue(header.getColumnGroups(table.getColumnModel().getColumn(0)).isEmpty());
		assertTrue(header.getPreferredSize().height > plain);
	}
}
