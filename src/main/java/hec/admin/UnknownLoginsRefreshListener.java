/*
 * On any action, queues an UnknownLoginsRefreshTask with invokeLater, so the unknown logins dialog
 * reloads its list on the Swing event thread after the current event.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class UnknownLoginsRefreshListener implements ActionListener {
	final LoginServerInfoJDialog$UnknownLoginsDialog dialog;

	UnknownLoginsRefreshListener(LoginServerInfoJDialog$UnknownLoginsDialog dialog){
	    this.dialog = dialog;
	}
    public void actionPerformed(ActionEvent e){
        SwingUtilities.invokeLater(new UnknownLoginsRefreshTask(this));
    }
}
