/*
 * Maps the setup dialog's command panel buttons: ID 4 runs the cancel path, ID 8 runs the okay
 * path, and any other ID is ignored.
 */
package hec.login.data;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class SetupCmdListener implements ButtonCmdPanelListener {
  final ServerSetupDialog dialog;

  SetupCmdListener(ServerSetupDialog dialog2) {
    dialog = dialog2;
  }

  @Override
  public void buttonCmdActionPerformed(ActionEvent e) {
    switch (e.getID()) {
      case 4:
        ServerSetupDialog.onCancel(dialog);
        break;
      case 8:
        ServerSetupDialog.onOkay(dialog);
        break;
      default:
        break;
    }
  }
}
