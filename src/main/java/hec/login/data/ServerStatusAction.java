/*
 * Handles a click on a status button. If the button has no icon yet, it first runs the server
 * lookup under a wait cursor. It then reads the selected row's server list and shows one line per
 * known remote server, saying whether it is up or not running.
 */
package hec.login.data;

import hec.login.RemoteServerEnum;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;

import rma.swing.RmaJTable;

/**
 * For our server status icons in table, pop up dialog.
 */
class ServerStatusAction implements ActionListener {
  private final JButton button;
  final ServerSetupDialog dialog;

  ServerStatusAction(ServerSetupDialog dialog2, JButton button2) {
    dialog = dialog2;
    button = button2;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // A button without an icon has not shown a non-empty status list, so the lookup runs before
    // the report.
    if (button.getIcon() == null) {
      Cursor cursor = dialog.getCursor();
      try {
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.lookupLoginServers();
      } finally {
        dialog.setCursor(cursor);
      }
    }
    RmaJTable _table = ServerSetupDialog.getTable(dialog);
    int row = _table.getSelectedRow();
    ServerLoginSetupTableModel tableModel = (ServerLoginSetupTableModel) ServerSetupDialog.getTableView(dialog).getModel();
    Object value = tableModel.getServers(row);

    // Anything other than a List shows no dialog.
    if (value instanceof List) {

      List remoteServers = (List) value;
      StringBuilder buf = new StringBuilder();

      RemoteServerEnum[] serverListing = RemoteServerEnum.values();

      for (RemoteServerEnum rs : serverListing) {
        buf.append(rs.getDisplayName());
        buf.append(" is ");
        // A server counts as up when its remote name is in the list, and each line ends with a
        // newline in the message.
        if (remoteServers.contains(rs.getRemoteName())) {
          buf.append("up\n");
        } else {
          buf.append("not running\n");
        }
      }
      JOptionPane.showMessageDialog(dialog, buf, "Server Status",
              JOptionPane.INFORMATION_MESSAGE);

    }
  }
}
