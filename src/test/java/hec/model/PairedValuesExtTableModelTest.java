/*
 * Drives PairedValuesExtTableModel, a table model with one x column and two y columns, both
 * through an RmaJTable and directly, and reads the results back with storeData. The tests cover
 * how undefined y values show and are saved, the blank rows the model adds, adding and deleting
 * rows, and the skipping of undefined x values when a PairedValuesExt is loaded.
 */
package hec.model;

import static org.junit.jupiter.api.Assertions.*;

import hec.data.ParamDouble;
import hec.data.Units;

import java.util.Vector;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import rma.swing.RmaJTable;

class PairedValuesExtTableModelTest
{
	/**
	 * Negative infinity is the undefined value for both x and y here.
	 */
	static final double UNDEF = Double.NEGATIVE_INFINITY;
	static final String[] NAMES = {"Elevation", "Storage A", "Storage B"};

	static PairedValuesExt values()
	{
		PairedValuesExt pv = new PairedValuesExt();
		pv.setParamXId(1);
		pv.setParamYId(4);
		pv.setUnitSystem(Units.SI_ID);
		// Each pair is an x and one value for each y column, so it fills a row of three cells.
		pv.addPair(1, new double[] {10, 100});
		pv.addPair(2, new double[] {20, UNDEF});
		pv.addPair(3, new double[] {30, 300});
		return pv;
	}

	static void edit(RmaJTable table, int row, int col, String text)
	{
		assertTrue(table.editCellAt(row, col));
		((JTextField) table.getEditorComponent()).setText(text);
		// A true result means the editor accepted the text and passed it to the model.
		assertTrue(table.getCellEditor().stopCellEditing());
	}

	@Test
	void tableEditsLandInThePairedValues()
	{
		PairedValuesExtTableModel model = new PairedValuesExtTableModel(NAMES, values(), null);
		model.setSaveEmptyYAsUndefined(true);
		RmaJTable table = new RmaJTable();
		table.setModel(model);
		assertEquals(13, table.getRowCount(), "3 pairs and 10 blank rows");
		assertEquals("", table.getValueAt(1, 2).toString(), "an undefined y shows empty");
		assertEquals(20, ((ParamDouble) table.getValueAt(1, 1)).getValue());

		edit(table, 1, 1, "25");
		// Editing row 3, the first blank row, turns it into a fourth pair.
		edit(table, 3, 0, "4");
		edit(table, 3, 1, "40");
		edit(table, 3, 2, "400");
		assertEquals(25, ((ParamDouble) table.getValueAt(1, 1)).getValue());

		PairedValuesExt out = new PairedValuesExt();
		model.storeData(out);
		assertArrayEquals(new double[] {1, 2, 3, 4}, out.getXArray());
		assertArrayEquals(new double[] {10, 25, 30, 40}, out.getYData()[0]);
		assertArrayEquals(new double[] {100, UNDEF, 300, 400}, out.getYData()[1]);
		assertEquals(Units.SI_ID, out.getUnitSystem());
		// storeData also copies the unit system and the x and y parameter ids set in values().
		assertArrayEquals(new int[] {1, 4}, out.getParametersIds());
	}

	@Test
	void rowsAddedAndDeletedAndEmptyYCells()
	{
		// This constructor takes one flag per column and no data, and with blank rows turned off
		// the row count is just the three pairs.
		PairedValuesExtTableModel model = new PairedValuesExtTableModel(NAMES, new boolean[] {true, true, true});
		model.setShouldAddBlankRows(false);
		model.setPairedValues(values());
		assertEquals(3, model.getRowCount());
		model.deleteRow(0);
		Vector row = new Vector();
		row.add("9");
		row.add("90");
		// The added row has text for x and the first y only, so its second y cell is empty.
		model.addRow(row);

		PairedValuesExt out = new PairedValuesExt();
		model.storeData(out);
		assertArrayEquals(new double[] {2, 3, 9}, out.getXArray());
		// By default an empty y takes the y of the row before (here the first row, so 0).
		assertArrayEquals(new double[] {0, 300, 300}, out.getYData()[1]);
		model.setSaveEmptyYAsUndefined(true);
		model.storeData(out);
		// With the flag set, both empty cells are saved as UNDEF instead.
		assertArrayEquals(new double[] {UNDEF, 300, UNDEF}, out.getYData()[1]);
	}

	@Test
	void parseSkipsUndefinedXAndFillsAnEmptyTable()
	{
		PairedValuesExt pv = values();
		pv.addPair(UNDEF, new double[] {1, 2});
		PairedValuesExtTableModel model = new PairedValuesExtTableModel(NAMES, null);
		model.setShouldAddBlankRows(false);
		model.setPairedValues(pv);
		assertEquals(3, model.getRowCount());
		assertEquals(4, model.getColumnParameter(5), "columns past the ids take the y id");

		model.setPairedValues(new PairedValuesExt());
		// Even with blank rows turned off, an empty PairedValuesExt gives ten blank rows, and
		// storing them leaves the target's x array null although values() had filled it.
		assertEquals(10, model.getRowCount(), "no data gives 10 blank rows");
		PairedValuesExt out = values();
		model.storeData(out);
		assertNull(out.getXArray());
	}
}
