/*
 * Sets the server combo's tooltip through setCurrentServerToolTip when the chosen server changes.
 */
package hec.login.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A newly selected server gives the combo its tooltip.
 */
class ServerItemListener implements ItemListener {
    final AbstractLoginDialog dialog;

    ServerItemListener(AbstractLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // A combo fires DESELECTED for the old server and SELECTED for the new one, so acting only
        // on SELECTED updates once per change.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            dialog.setCurrentServerToolTip();
        }
    }
}
