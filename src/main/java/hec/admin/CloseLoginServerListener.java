/*
 * Closes the login server dialog on any action. It hides the dialog and then disposes it, so the
 * window's native resources are released.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseLoginServerListener implements ActionListener {
	final LoginServerInfoJDialog dialog;

	CloseLoginServerListener(LoginServerInfoJDialog dialog){
	    this.dialog = dialog;
	}
    public void actionPerformed(ActionEvent e){
        dialog.setVisible(false);
        dialog.dispose();
    }
}
