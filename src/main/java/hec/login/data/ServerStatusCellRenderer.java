/*
 * Draws the status column as a new button for each cell: a question mark when the row has no
 * server list or an empty one, and otherwise the dialog's status icon.
 */
package hec.login.data;

import java.awt.Component;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import rma.swing.RmaImage;

class ServerStatusCellRenderer implements TableCellRenderer {
  final ServerSetupDialog dialog;

  ServerStatusCellRenderer(ServerSetupDialog dialog2) {
    this.dialog = dialog2;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    // Red stays as the icon when the table model is not a ServerLoginSetupTableModel.
    ImageIcon icon = RmaImage.getImageIcon("Images/red-ball.gif");
    TableModel model = table.getModel();
    if (model instanceof ServerLoginSetupTableModel) {

      ServerLoginSetupTableModel tableModel = (ServerLoginSetupTableModel) model;

      Object status = tableModel.getServers(row);
      if (status instanceof List) {
        List statusList = (List) status;
        if (statusList.isEmpty())
          return new JButton("?");
        icon = ServerSetupDialog.statusIconFor(dialog, statusList);
      } else {
        // Any status that is not a List, including null, renders as "?".
        return new JButton("?");
      }
    }

    // Button with ImageIcon for status info
    JButton renderer = new JButton();
    // The attached listener does nothing, and the icon is the button's only content.
    renderer.addActionListener(new NoOpActionListener(this));
    renderer.setIcon(icon);
    return renderer;
  }
}
