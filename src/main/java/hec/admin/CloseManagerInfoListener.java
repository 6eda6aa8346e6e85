/*
 * Closes the dialog it was built with when its action fires: first hides it, then disposes it to
 * release its window.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseManagerInfoListener implements ActionListener {
    final WorkspaceInfoJDialog$ManagerInfoDialog dialog;

    CloseManagerInfoListener(WorkspaceInfoJDialog$ManagerInfoDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
