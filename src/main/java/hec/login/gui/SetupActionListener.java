/*
 * Passes the setup button's event to actionPerformedSetup, which SetupEnterAction also calls when
 * Enter is pressed while that button has the focus.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Login Server Setup button opens the setup.
 */
class SetupActionListener implements ActionListener {
    final AbstractLoginDialog dialog;

    SetupActionListener(AbstractLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.actionPerformedSetup(e);
    }
}
