/*
 * Hides the property list dialog when its command panel fires ID 256; every other ID is ignored,
 * so other buttons leave it open.
 */
package hec.login.data;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PropListDialogCmdListener implements ButtonCmdPanelListener {
  final ServerPropertiesDlg$ServerPropertiesPanel$PropListDialog dialog;

  PropListDialogCmdListener(ServerPropertiesDlg$ServerPropertiesPanel$PropListDialog dialog2) {
		dialog = dialog2;
	}
	@Override
	public void buttonCmdActionPerformed(ActionEvent e) {
		switch (e.getID()) {
			case 256:
				dialog.setVisible(false);
				break;
			default:
				break;
		}
	}
}
