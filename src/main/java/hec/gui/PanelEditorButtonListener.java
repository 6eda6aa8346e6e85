/*
 * Routes command-button events to the editor by event ID: 2 calls apply, 4 cancel and 8 ok, while
 * any other ID is ignored.
 */
package hec.gui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class PanelEditorButtonListener implements ButtonCmdPanelListener {
	final PanelEditor editor;

	PanelEditorButtonListener(PanelEditor editor) {
		this.editor = editor;
	}

	public void buttonCmdActionPerformed(ActionEvent evt) {
		switch (evt.getID()) {
		case 2: // apply
			editor.applyButtonAction();
			break;
		case 4: // cancel
			editor.cancelButtonAction();
			break;
		case 8: // ok
			editor.okButtonAction();
			break;
		}
	}
}
