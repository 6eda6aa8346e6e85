package hec.gfx2d.swing.charts.thresholds;

import hec.gfx2d.swing.charts.data.ThresholdLineStyle;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import rma.swing.RmaJTable;

/**
 * A table for displaying a list of thresholds.
 * One column is the threshold's visibility, which can be edited.
 * Another column is the style of line that will be drawn.
 */
class ThresholdsTable extends RmaJTable {
    ThresholdsTable(ThresholdsTableModel model) {
        setModel(model);

        // Visible is the only editable column, so only it gets the check box editor. The Line
        // Style renderer is chosen by the column class the model reports.
        setCheckBoxCellEditor(ThresholdsTableModel.Column.VISIBLE_COL.getIndex());
        setDefaultRenderer(ThresholdLineStyle.class, new ThresholdLineStyleRenderer());

        // One width per Column, in index order: Visible, Display Name, Type, Value, Line Style.
        setColumnWidths(columnWidths);
        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    }

    /** width of columns. */
    private static final int[] columnWidths =
            {60, 125, 75, 75, 100};

    /**
     * Sets the width of all columns.
     * This method is the same as setColumnWidth()
     * except in bulk.
     *
     * @param widths the widths to set for each column
     * can be -1 to indicate the width of the header.
     * If null is specified setColumnWidth() will not
     * be called.
     */
    @Override
    public void setColumnWidths(int... widths) {
        if (widths == null || widths.length == 0) {
            return;
        }

        for (int i = 0; i < widths.length; i++) {
            setColumnWidth(i, widths[i]);
        }
    }

    /**
     * Sets the width of the specified column.
     * This method does nothing if the specified
     * column is out-of-bounds. If the width is
     * specified to -1 this will cause the
     * column to have it's preferred size
     * set to be the width of the header.
     *
     * @param col the column which to set the width.
     * @param width the new width for the column
     * or -1 to have the width set to be the width of the header.
     */
    @Override
    public void setColumnWidth(int col, int width) {
        // Indexes at or past the column count are skipped without a message.
        if (col >= getColumnCount()) return;
        TableColumn tc = getColumnModel().getColumn(col);
        if (tc == null) {
            System.out.println("setColumnWidth(): TableColumn at col " + col
                    + " is null");
            return;
        }
        if (width == -1) {
            Object obj = tc.getHeaderValue();
            if (obj instanceof String) {
                // For example, the header "Visible" (7 characters) gets 35 pixels. A header that
                // is not a String keeps its current width.
                tc.setPreferredWidth(((String) obj).length() * 5);
            }
        } else
            tc.setPreferredWidth(width);
    }
}
