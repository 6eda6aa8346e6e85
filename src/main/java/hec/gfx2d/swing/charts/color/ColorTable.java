/*
 * Shows the color model as a table. Color cells get a color renderer and editor, and the distance
 * column gets a numeric editor. Header labels are left-aligned when the header renderer is a
 * JLabel, and several rows can be selected at once.
 */
package hec.gfx2d.swing.charts.color;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import rma.swing.RmaJTable;
import rma.swing.table.ColorCellEditor;
import rma.swing.table.ColorCellRenderer;

public class ColorTable extends RmaJTable {

    ColorTable(ColorTableModel tableModel){
        setModel(tableModel);

        TableCellRenderer defaultRenderer = getTableHeader().getDefaultRenderer() ;
        if (defaultRenderer instanceof JLabel) {
            ((JLabel) defaultRenderer).setHorizontalAlignment(SwingConstants.LEFT);
        }
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        setDefaultRenderer(Color.class, new ColorCellRenderer());
        setDefaultEditor(Color.class, new ColorCellEditor());
        // The index comes from the model's Column enum, so the editor and the model agree on the
        // distance column.
        setDoubleCellEditor(ColorTableModel.Column.DIST_COL.getIndex());
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    @Override
    protected void buildPopup() {
        super.buildPopup();
        // Keeps the inherited popup but removes the entries targeted by these two calls after it
        // is built.
        removePopupMenuInsertAppendOnly();
        removePopupMenuRowEditingOptions();
    }
}
