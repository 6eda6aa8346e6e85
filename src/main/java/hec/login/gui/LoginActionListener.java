/*
 * Passes the OK button's event to actionPerformedLogin; Enter goes a different way, through
 * enterPressed in LoginEnterAction and SetupEnterAction.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK button logs in.
 */
class LoginActionListener implements ActionListener {
    final AbstractLoginDialog dialog;

    LoginActionListener(AbstractLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.actionPerformedLogin(e);
    }
}
