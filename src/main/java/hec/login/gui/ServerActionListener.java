package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A server chosen in the combo may take no password: the field is asked again and redrawn.
 */
class ServerActionListener implements ActionListener {
    final AbstractLoginDialog dialog;

    ServerActionListener(AbstractLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.isPasswordFieldDisabled();
        dialog.jPasswordField.repaint();
    }
}
