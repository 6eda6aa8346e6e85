/*
 * On any action, queues a ReloadTask with invokeLater, so the file manager dialog's reload runs on
 * the Swing event thread after this event has finished.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ReloadActionListener implements ActionListener {
	final FileManagerInfoJDialog dialog;

	ReloadActionListener(FileManagerInfoJDialog dialog){this.dialog = dialog;}

    public void actionPerformed(ActionEvent e){
        SwingUtilities.invokeLater(new ReloadTask(this));
    }
}
