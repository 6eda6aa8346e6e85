/*
 * Tells the setup dialog about every table selection change, including intermediate adjusting
 * events, through its static cell-changed hook.
 */
package hec.login.data;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ServerSelectionListener implements ListSelectionListener {
  final ServerSetupDialog dialog;

  ServerSelectionListener(ServerSetupDialog dialog2) {
    dialog = dialog2;
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    ServerSetupDialog.onCellChanged(dialog);
  }
}
