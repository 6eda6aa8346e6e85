package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener to capture the Enter key press
 */
class NameDialogActionListener implements ActionListener {
	final NameDialog dialog;

	NameDialogActionListener(NameDialog nd) {
		this.dialog = nd;
	}

	/**
	 * Every action, whatever its source, is passed to the dialog as an Enter press.
	 */
	public void actionPerformed(ActionEvent e) {
		dialog.enterPressed();
	}
}
