/*
 * Treats closing the property dialog's window like a cancel: it sets the canceled flag to true and
 * hides the dialog, so closing the window never counts as accepting.
 */
package hec.login.data;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PropDialogWindowListener extends WindowAdapter {
  final ServerPropertiesDlg$ServerPropertiesPanel panel;
	final ServerPropertiesDlg$ServerPropertiesPanel$PropDialog dialog;
  PropDialogWindowListener(ServerPropertiesDlg$ServerPropertiesPanel$PropDialog dialog2, ServerPropertiesDlg$ServerPropertiesPanel panel2) {
		this.dialog = dialog2;
    this.panel = panel2;
	}
	@Override
	public void windowClosing(WindowEvent e) {
		ServerPropertiesDlg$ServerPropertiesPanel$PropDialog.setCanceled(dialog, true);
		dialog.setVisible(false);
	}
}
