/*
 * Forwards each list selection change to MoverPanel.altSelectionChanged, passing the panel given
 * at construction along with the event.
 */
package hec.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MoverPanelAltSelectionListener implements ListSelectionListener  {

	final MoverPanel panel;

	MoverPanelAltSelectionListener(MoverPanel moverpanel) {
		panel = moverpanel;
	}

	@Override
	public void valueChanged(ListSelectionEvent listselectionevent) {
		MoverPanel.altSelectionChanged(panel, listselectionevent);
	}
}
