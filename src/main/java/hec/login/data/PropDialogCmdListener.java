/*
 * Command-panel handler for the property dialog. Button ID 4 marks the dialog canceled and ID 8
 * marks it not canceled, and both then hide it. Any other ID is ignored.
 */
package hec.login.data;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PropDialogCmdListener implements ButtonCmdPanelListener {
  final ServerPropertiesDlg$ServerPropertiesPanel panel;
	final ServerPropertiesDlg$ServerPropertiesPanel$PropDialog dialog;

  PropDialogCmdListener(ServerPropertiesDlg$ServerPropertiesPanel$PropDialog dialog2, ServerPropertiesDlg$ServerPropertiesPanel panel2) {
		dialog = dialog2;
    this.panel = panel2;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e) {
		switch(e.getID()) {
			case 4:
				// The flag is written before hiding, so it already holds the outcome when the
				// dialog disappears.
				ServerPropertiesDlg$ServerPropertiesPanel$PropDialog.setCanceled(dialog, true);
				dialog.setVisible(false);
				break;
			case 8:
				ServerPropertiesDlg$ServerPropertiesPanel$PropDialog.setCanceled(dialog, false);
				dialog.setVisible(false);
				break;
			default:
				break;
		}
	}
}
