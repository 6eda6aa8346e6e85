/*
 * On each tab change, records the selected tab as the editor's current panel when it is an
 * AbstractEditorPanel. Otherwise, including when nothing is selected, the current panel is set to
 * null.
 */
package hec.gui;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelEditorChangeListener implements ChangeListener {
	final PanelEditor editor;

	PanelEditorChangeListener(PanelEditor editor) {
		this.editor = editor;
	}

	public void stateChanged(ChangeEvent e) {
		Component tempComp = PanelEditor.getTabbedPane(editor).getSelectedComponent();
		if (tempComp instanceof AbstractEditorPanel) {
			PanelEditor.setCurrentPanel(editor, (AbstractEditorPanel) tempComp);
		} else {
			PanelEditor.setCurrentPanel(editor, null);
		}
	}
}
