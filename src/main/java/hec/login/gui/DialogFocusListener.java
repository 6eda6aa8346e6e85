package hec.login.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Hands the dialog's focus to the password field when a user name is given, and to the user name
 * field otherwise.
 */
class DialogFocusListener extends FocusAdapter {
    final AbstractLoginDialog dialog;

    DialogFocusListener(AbstractLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (dialog.getUsername().isEmpty()) {
            dialog.jTextFieldUsername.requestFocusInWindow();
        } else {
            dialog.jPasswordField.requestFocusInWindow();
        }
    }
}
