/*
 * Renders a cell as this one reused button. The button is enabled only when the table reports the
 * cell editable, and it shows the value's text, or an empty label for null. When the cell is not
 * selected it takes the table's foreground.
 */
package hec.login.data;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

@SuppressWarnings({"LackOfCohesionOfMethods"})
class ButtonCellRenderer extends JButton implements TableCellRenderer {
  /**
   * Constructor
   */
  public ButtonCellRenderer() {
    super();
  }

  /**
   * Configure
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
    boolean isEditable = table.isCellEditable(row, column);
    if (selected)
      ;
    else {
      setForeground(table.getForeground());
    }
    setEnabled(isEditable);
    setText((value == null) ? "" : value.toString());
    return this;
  }
}
