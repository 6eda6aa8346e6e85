/*
 * Hides and then disposes the file manager dialog it was built with whenever an action fires on
 * its source.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
	final FileManagerInfoJDialog dialog;

	CloseActionListener(FileManagerInfoJDialog dialog){this.dialog = dialog;}

    public void actionPerformed(ActionEvent e){dialog.setVisible(false);
    dialog.dispose();}
}
