package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escape in the user name and password panel cancels the login.
 */
class LoginCancelAction implements ActionListener {
    final AbstractLoginDialog dialog;

    LoginCancelAction(AbstractLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.actionPerformedCancel(e);
    }
}
