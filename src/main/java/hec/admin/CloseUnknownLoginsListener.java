/*
 * Closes the unknown logins dialog on any action. It hides the dialog and then disposes it, so
 * that no native window resources stay held.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseUnknownLoginsListener implements ActionListener {
	final LoginServerInfoJDialog$UnknownLoginsDialog dialog;

	CloseUnknownLoginsListener(LoginServerInfoJDialog$UnknownLoginsDialog dialog){
	    this.dialog = dialog;
	}

    public void actionPerformed(ActionEvent e){
        dialog.setVisible(false);
        dialog.dispose();
    }
}
