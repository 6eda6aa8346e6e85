/*
 * Draws a boolean cell as a centered check box. One instance is reused for every cell, so each
 * call resets the enabled state, background and foreground before ticking the box, and no look
 * carries over from the previous cell.
 */
package rma.swing.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
  * This is a TableCellRenderer for Booleans.
  */
public class BooleanRenderer extends JCheckBox implements TableCellRenderer
{
	/**
	 * When true, selected cells take the table's selection background; otherwise they keep the
	 * editable or disabled background set above.
	 */
	private boolean _useSelectionBackground;

  public BooleanRenderer( boolean useSelectionBg )
  {
    super();
    _useSelectionBackground = useSelectionBg;
    setHorizontalAlignment(CENTER);
  }

  @Override
  public Component getTableCellRendererComponent(
                JTable table, Object value, boolean selected,
                                          boolean hasFocus, int row, int column)
  {
    if (table.isCellEditable(row, column))
    {
      setEnabled(true);
      this.setBackground(table.getBackground());
    }
    else
    {
      setEnabled(false);
      // Non-editable cells take the look-and-feel's disabled text field background.
      Color disabledBgColor = UIManager.getDefaults().getColor("TextField.disabledBackground");
      this.setBackground(disabledBgColor);
    }
    this.setForeground(table.getForeground());

    if (selected)
    {
      this.setForeground(table.getSelectionForeground());
      if( _useSelectionBackground )
        super.setBackground(table.getSelectionBackground());
    }



    // Only a value whose toString is "true" in any case ticks the box: "TRUE" ticks it, while
    // null, Boolean.FALSE or "yes" leave it unticked.
    String true_false = "";
    if (value != null)
      true_false = value.toString();

    setSelected( true_false.equalsIgnoreCase("true"));

    return this;
  }
}
