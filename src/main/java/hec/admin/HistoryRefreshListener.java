/*
 * On any action, queues a HistoryRefreshTask with SwingUtilities.invokeLater, so the history
 * dialog's loadHistory runs on the Swing event thread after the current event has finished.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class HistoryRefreshListener implements ActionListener {
	final LoginServerInfoJDialog$HistoryDialog dialog;

	HistoryRefreshListener(LoginServerInfoJDialog$HistoryDialog dialog){
	    this.dialog = dialog;
	}
    public void actionPerformed(ActionEvent e){
        SwingUtilities.invokeLater(new HistoryRefreshTask(this));
    }
}
