/*
 * Hides the server properties dialog when its command panel fires ID 256 and ignores every other
 * button ID.
 */
package hec.login.data;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PropertiesDlgCmdListener implements ButtonCmdPanelListener {
	final ServerPropertiesDlg dialog;

  PropertiesDlgCmdListener(ServerPropertiesDlg dialog2) {
		dialog = dialog2;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e) {
		switch(e.getID()) {
			case 256:
				dialog.setVisible(false);
				break;
			default:
				break;
		}
	}
}
