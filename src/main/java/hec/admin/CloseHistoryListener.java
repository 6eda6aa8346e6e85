/*
 * Closes the login server history dialog on any action. It hides the dialog first and then
 * disposes it, which also releases its native window resources.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseHistoryListener implements ActionListener {
	final LoginServerInfoJDialog$HistoryDialog dialog;

	CloseHistoryListener(LoginServerInfoJDialog$HistoryDialog dialog){
	    this.dialog = dialog;
	}
    public void actionPerformed(ActionEvent e){
        dialog.setVisible(false);
        dialog.dispose();
    }
}
