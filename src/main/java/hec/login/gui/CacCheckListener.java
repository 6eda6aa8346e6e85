package hec.login.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * With CAC Login ticked the user name and password come from the card, so the fields are not
 * typed into.
 */
class CacCheckListener implements ItemListener {
    final AbstractLoginDialog dialog;

    CacCheckListener(AbstractLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        boolean typed = e.getStateChange() != ItemEvent.SELECTED;
        dialog.jTextFieldUsername.setEditable(typed);
        dialog.jPasswordField.setEditable(typed);
    }
}
