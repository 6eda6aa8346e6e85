/*
 * Forwards each list selection change to MoverPanel.selectionChanged with the panel given at
 * construction and the received event.
 */
package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MoverPanelSelectionListener implements ListSelectionListener  {

	final MoverPanel panel;

	MoverPanelSelectionListener(MoverPanel moverpanel) {
		panel = moverpanel;
	}

	@Override
	public void valueChanged(ListSelectionEvent listselectionevent) {
		MoverPanel.selectionChanged(panel, listselectionevent);
	}
}
