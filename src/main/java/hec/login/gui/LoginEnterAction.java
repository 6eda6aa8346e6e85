package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in the user name and password panel logs in.
 */
class LoginEnterAction implements ActionListener {
    final AbstractLoginDialog dialog;

    LoginEnterAction(AbstractLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.enterPressed();
    }
}
