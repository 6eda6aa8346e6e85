/*
 * Switches the selector's card-layout container to the card named by the list's selected value.
 * Events still adjusting during a drag are skipped, so the switch happens once per settled
 * selection; list values must be Strings that match the card names.
 */
package hec.gui;

import java.awt.CardLayout;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PanelSelectorSelectionListener implements ListSelectionListener {
	final PanelSelector selector;

	PanelSelectorSelectionListener(PanelSelector selector) {
		this.selector = selector;
	}

	public void valueChanged(ListSelectionEvent evt) {
		if (evt.getValueIsAdjusting()) {
			return;
		}

		JList source = (JList) evt.getSource();

		Object o = source.getSelectedValue();

		CardLayout cardLayout = (CardLayout) selector.editorPanelContainer.getLayout();

		cardLayout.show(selector.editorPanelContainer, (String) o);
	}
}
