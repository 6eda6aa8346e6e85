package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escape in the server panel closes the setup while it is shown, and cancels the login otherwise.
 */
class SetupCancelAction implements ActionListener {
    final AbstractLoginDialog dialog;

    SetupCancelAction(AbstractLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (dialog._loginSetup != null && dialog._loginSetup.isVisible()) {
            dialog.loginSetupCanceled();
        } else {
            dialog.actionPerformedCancel(e);
        }
    }
}
