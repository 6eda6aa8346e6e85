/*
 * Renders a table cell that holds a ThresholdLineStyle as a new sample panel drawing that style.
 * For any other value it returns the default text label, with the table background when the cell
 * is editable and the look-and-feel disabled text-field background otherwise.
 */
package hec.gfx2d.swing.charts.thresholds;

import hec.gfx2d.swing.charts.data.ThresholdLineStyle;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
public class ThresholdLineStyleRenderer extends DefaultTableCellRenderer
{

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if(value instanceof ThresholdLineStyle)
        {
            component = new ThresholdLineStyleSamplePanel((ThresholdLineStyle)value);
        }
        // These setters change this renderer label, so they only show when the label itself is
        // returned, not on a newly made sample panel.
        if(table.isCellEditable(row, column))
        {
            setEnabled(true);
            setBackground(table.getBackground());
        }
        else
        {
            setEnabled(false);
            setBackground(UIManager.getDefaults().getColor("TextField.disabledBackground"));
        }
        setForeground(table.getForeground());
        return component;
    }

}
