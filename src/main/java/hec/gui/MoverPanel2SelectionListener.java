package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MoverPanel2SelectionListener implements ListSelectionListener {

	final MoverPanel2 panel;

	MoverPanel2SelectionListener(MoverPanel2 moverpanel2) {
		panel = moverpanel2;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skipped while the selection is still changing, so the button is updated once per final
		// selection.
		if (e.getValueIsAdjusting()) {
			return;
		}
		// enabled only while a row of the available table is selected
		MoverPanel2.getAddButton(panel).setEnabled(panel._availableTable.getSelectedRow() != -1);
	}
}
