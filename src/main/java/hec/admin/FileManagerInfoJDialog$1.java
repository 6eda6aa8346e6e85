/*
 * Table whose tooltips come from the owning dialog's model and whose rows get text colors from
 * their own cells. A row is red when column 4 holds a non-null, non-empty value, blue when only
 * column 5 does, and otherwise uses the table's default foreground. Tooltip lookup goes through
 * the sorter, so the sorter passed in must be the one wrapping this table's model.
 */
package hec.admin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import rma.swing.RmaJTable;
import rma.swing.RmaJTableSorter;

/**                                                                                     
 * The file manager table; rows are colored by the contents of columns 4 and 5.
 */
class FileManagerInfoJDialog$1 extends RmaJTable
{
    final RmaJTableSorter sorter;
    final FileManagerInfoJDialog dialog;

    FileManagerInfoJDialog$1(FileManagerInfoJDialog fileManagerDialog, Component component, Object[] columnNames,
            RmaJTableSorter rmajtablesorter)
    {
        super(component, columnNames);
        this.dialog = fileManagerDialog;
        sorter = rmajtablesorter;
    }

    public String getToolTipText(MouseEvent e) {
        Point p = e.getPoint();
        int col = columnAtPoint(p);
        int row = rowAtPoint(p);

        //Qualify cell
        if((col >= 0) && (row >= 0)) {
            // Sorting reorders view rows, so the view row is turned into a model row first;
            // without this a tooltip would describe a different row after a header click.
            int realRow = sorter.convertRowToModelRow(row);
            return this.dialog._model.getToolTipText(realRow, col);
        }
        return null;
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        Dimension d = super.getPreferredScrollableViewportSize();
        d.height = 200;
        return d;
    }
	
    public Color getRowForeground(int row)
    {
	// Column 4 is checked first, so a row with values in both columns 4 and 5 is red, not blue.
	Object value = getValueAt(row, 4);
	if((value != null) && (!"".equals(value))) {
	    return Color.red;
	}

	value = getValueAt(row, 5);
	if((value != null) && (!"".equals(value))) {
	    return Color.blue;
	}
	return super.getForeground();
    }

    /**
     * Cell color ignores the column, so every cell in a row shares the row's color.
     */
    public Color getRowForeground(int row, int column)
    {
        return getRowForeground(row);
    }
}
