/*
 * On any action, asks the file manager dialog to show lock information through its lockInfo
 * method.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LockActionListener implements ActionListener {
	final FileManagerInfoJDialog dialog;

	LockActionListener(FileManagerInfoJDialog dialog){
		this.dialog = dialog;
	}
    public void actionPerformed(ActionEvent e){dialog.lockInfo();}
}
