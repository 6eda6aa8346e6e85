/*
 * Exercises RmaJTable's helper dialogs (fill and print properties), its sorter and its row
 * colours. The widgets inside a dialog are located by find and picked by their position in the
 * search order. Each test runs on the event thread through invokeAndWait, because it builds and
 * clicks Swing components.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import rma.swing.table.PrintPropertiesDlg;
import rma.swing.table.RmaJTableFillDialog;
import rma.swing.table.RmaTableModelInterface;

class RmaJTableTest
{
	/**
	 * The search is depth first, visiting a child before the child's own children. The get(0) and
	 * get(1) indexes in the tests rely on this order.
	 */
	static <T> List<T> find(Container c, Class<T> type)
	{
		List<T> found = new ArrayList<>();
		for( Component child : c.getComponents() )
		{
			if( type.isInstance(child) )
				found.add(type.cast(child));
			if( child instanceof Container )
				found.addAll(find((Container)child, type));
		}
		return found;
	}

	/**
	 * Builds a two-column table whose column A holds the given values and whose column B holds "x"
	 * on every row.
	 */
	static RmaJTable table(Object... column0)
	{
		RmaJTable table = new RmaJTable(null, new String[] { "A", "B" });
		for( Object value : column0 )
			table.appendRow(new Vector<>(List.of(value, "x")));
		return table;
	}

	@Test
	void fillDialogFillsTheSelectedCellsOfAColumnByIncrement() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			RmaJTable table = table("a", "b", "c", "d");
			table.setColumnEnabled(false, 0);
			table.setCellSelectionEnabled(true);
			// The second call extends the selection, so rows 1 to 3 of both columns are selected.
			table.changeSelection(1, 0, false, false);
			table.changeSelection(3, 1, false, true);
			RmaJTableFillDialog dialog = new RmaJTableFillDialog(table);
			// The first text field holds the fill value, the second check box turns on the
			// increment, and the second text field holds the increment.
			find(dialog.getContentPane(), RmaJTextField.class).get(0).setText("10");
			find(dialog.getContentPane(), JCheckBox.class).get(1).setSelected(true);
			find(dialog.getContentPane(), RmaJTextField.class).get(1).setText("2.5");
			find(dialog.getContentPane(), ButtonCmdPanel.class).get(0).getButton(ButtonCmdPanel.OK_BUTTON_PRESSED).doClick();
			assertFalse(dialog.isCanceled());
			assertEquals("x", table.getValueAt(0, 1));
			assertEquals("10", table.getValueAt(1, 1));
			assertEquals("12.5", table.getValueAt(2, 1));
			// Row k of the selection gets 10 + 2.5 * k: 10, 12.5, 15, with whole results written
			// without a decimal point.
			assertEquals("15", table.getValueAt(3, 1));
			assertEquals("b", table.getValueAt(1, 0), "a disabled column is not filled");
			dialog.dispose();
		});
	}

	@Test
	void fillWithoutIncrementCopiesTheFirstCellAndCancelFillsNothing() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			RmaJTable table = table("a", "b", "c");
			table.setCellSelectionEnabled(true);
			table.changeSelection(0, 0, false, false);
			table.changeSelection(2, 0, false, true);
			RmaJTableFillDialog dialog = new RmaJTableFillDialog(table);
			find(dialog.getContentPane(), RmaJTextField.class).get(0).setText("z");
			// Cancel must leave the selection unfilled.
			find(dialog.getContentPane(), ButtonCmdPanel.class).get(0).getButton(ButtonCmdPanel.CANCEL_BUTTON_PRESSED).doClick();
			assertTrue(dialog.isCanceled());
			assertEquals("b", table.getValueAt(1, 0));
			// Clearing the first check box disables the value field, so OK then copies the first
			// selected cell ("a") down the selection.
			find(dialog.getContentPane(), JCheckBox.class).get(0).setSelected(false);
			assertFalse(find(dialog.getContentPane(), RmaJTextField.class).get(0).isEnabled());
			find(dialog.getContentPane(), ButtonCmdPanel.class).get(0).getButton(ButtonCmdPanel.OK_BUTTON_PRESSED).doClick();
			assertEquals("a", table.getValueAt(2, 0));
			dialog.dispose();
		});
	}

	@Test
	void sorterOrdersRowsAndMapsThemBackToTheModel() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			RmaJTable table = table(10, 9, "", 100);
			RmaJTableSorter sorter = new RmaJTableSorter((RmaTableModelInterface)table.getModel());
			table.setModel(sorter);
			sorter.sortByColumn(0, true);
			// The numbers sort by value rather than as text, which as text would give 10, 100, 9.
			// The empty cell sorts first.
			assertEquals(List.of("", 9, 10, 100), List.of(table.getValueAt(0, 0), table.getValueAt(1, 0),
				table.getValueAt(2, 0), table.getValueAt(3, 0)));
			// The value 9 sits at view row 1 and was also appended as model row 1.
			assertEquals(1, sorter.convertRowToModelRow(1));
			sorter.sortByColumn(0, false);
			table.appendRow(new Vector<>(List.of(50, "y")));
			// In descending order, 100, 50, 10, 9, the appended 50 lands at view row 1.
			assertEquals(50, table.getValueAt(1, 0), "an appended row takes its sorted place");
			table.deleteCells();
			assertEquals(0, table.getRowCount());
		});
	}

	@Test
	void printPropertiesGiveTitleAndPageNumbersAndClosingCancels() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			PrintPropertiesDlg dialog = new PrintPropertiesDlg(new JTable());
			find(dialog.getContentPane(), RmaJTextField.class).get(0).setText("Gage's list");
			// The first text field is the print title.
			find(dialog.getContentPane(), ButtonCmdPanel.class).get(0).getButton(ButtonCmdPanel.OK_BUTTON_PRESSED).doClick();
			assertFalse(dialog.isCanceled());
			// The header comes back as a format that prints the apostrophe as typed; a
			// MessageFormat treats a single quote as a quoting character.
			assertEquals("Gage's list", dialog.getHeaderFormat().format(new Object[] { 1 }));
			assertEquals("Page 3", dialog.getFooterFormat().format(new Object[] { 3 }));
			assertEquals(JTable.PrintMode.FIT_WIDTH, dialog.getPrintMode());
			// Closing the window counts as cancel, even after OK.
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			assertTrue(dialog.isCanceled());
			find(dialog.getContentPane(), RmaJTextField.class).get(0).setText(" ");
			// A blank title gives no header at all.
			assertNull(dialog.getHeaderFormat());
			dialog.dispose();
		});
	}

	@Test
	void rowColoursOfTheTableOverTheRenderersUnlessSelected() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			RmaJTable table = new RmaJTable(null, new String[] { "A" })
			{
				@Override
				public java.awt.Color getRowForeground(int row)
				{
					// Only row 1 gets a foreground from the table; every other row falls back to
					// the default.
					return row == 1 ? java.awt.Color.RED : super.getRowForeground(row);
				}
			};
			table.setCells(new Vector<>(List.of(new Vector<>(List.of("a")), new Vector<>(List.of("b")))));
			table.setRowBackground(0, java.awt.Color.GRAY);
			assertEquals(java.awt.Color.GRAY, table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0).getBackground());
			assertEquals(java.awt.Color.RED, table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getForeground());
			table.changeSelection(1, 0, false, false);
			// Once selected, a row shows the selection foreground instead of its own row colour.
			assertEquals(table.getSelectionForeground(), table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getForeground());
		});
	}

	@Test
	void aRowsColoursDoNotStayOnTheRowsAfterIt() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// The renderer component is shared by the cells, so colours set for row 0 must be
			// reset before row 1 is drawn.
			RmaJTable table = new RmaJTable(null, new String[] { "A" })
			{
				@Override
				public java.awt.Color getRowForeground(int row)
				{
					return row == 0 ? java.awt.Color.RED : super.getRowForeground(row);
				}
			};
			table.setCells(new Vector<>(List.of(new Vector<>(List.of("a")), new Vector<>(List.of("b")))));
			table.setRowBackground(0, java.awt.Color.GRAY);
			table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
			Component next = table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0);
			assertEquals(table.getBackground(), next.getBackground());
			assertEquals(table.getForeground(), next.getForeground());
		});
	}

	@Test
	void printTitleBracesArePrintedAsTyped() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			PrintPropertiesDlg dialog = new PrintPropertiesDlg(new JTable());
			// Braces would be placeholders in a MessageFormat, so they must reach the printed
			// header unchanged.
			find(dialog.getContentPane(), RmaJTextField.class).get(0).setText("Flows {cfs}");
			assertEquals("Flows {cfs}", dialog.getHeaderFormat().format(new Object[] { 1 }));
			dialog.dispose();
		});
	}
}
