/*
 * Forwards each action event to MoverPanel2.handleAction together with the panel this listener was
 * built for.
 */
package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoverPanel2ActionListener implements ActionListener {

	final MoverPanel2 panel;

	MoverPanel2ActionListener(MoverPanel2 moverpanel2) {
		panel = moverpanel2;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		MoverPanel2.handleAction(panel, e);
	}
}
