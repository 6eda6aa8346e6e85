/*
 * Builds RmaJTableExample on the event thread and checks its table. It expects ten rows, a
 * two-line header on column 1, and a row-header table named Index numbering the rows.
 */
package rma.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import rma.swing.table.MultiLineHeaderRenderer;

class RmaJTableExampleTest
{
	@Test
	void showsTenNamedRowsWithTwoLineHeadersAndAnIndex() throws Exception
	{
		// invokeAndWait builds the frame on the event thread and rethrows any assertion failure to
		// the test.
		SwingUtilities.invokeAndWait(() -> {
			RmaJTableExample example = new RmaJTableExample();
			JScrollPane scroll = (JScrollPane)example.getContentPane().getComponent(0);
			JTable table = (JTable)scroll.getViewport().getView();
			assertEquals(10, table.getRowCount());
			MultiLineHeaderRenderer header = (MultiLineHeaderRenderer)table.getColumnModel().getColumn(1).getHeaderRenderer();
			assertEquals(2, header.getLines(table.getColumnName(1)).length);
			JTable index = (JTable)scroll.getRowHeader().getView();
			assertEquals(10, index.getRowCount());
			// Row 9 holds 10, so the index counts from 1.
			assertEquals(10, index.getValueAt(9, 0));
			assertEquals("Index", index.getColumnName(0));
			example.dispose();
		});
	}
}
