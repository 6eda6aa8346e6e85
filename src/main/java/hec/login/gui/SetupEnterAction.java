package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in the server panel opens the setup when its button has the focus, and logs in otherwise.
 */
class SetupEnterAction implements ActionListener {
    final AbstractLoginDialog dialog;

    SetupEnterAction(AbstractLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (dialog.jButtonLoginSetup.isFocusOwner()) {
            dialog.actionPerformedSetup(e);
        } else {
            dialog.enterPressed();
        }
    }
}
