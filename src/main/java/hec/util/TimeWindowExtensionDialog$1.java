/*
 * Hands ButtonCmdPanel presses to a TimeWindowExtensionDialog: ID 8 calls OKpressed(), ID 4
 * cancels, and any other ID is ignored.
 */
package hec.util;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class TimeWindowExtensionDialog$1 implements ButtonCmdPanelListener {
    final TimeWindowExtensionDialog dialog;

    TimeWindowExtensionDialog$1(TimeWindowExtensionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void buttonCmdActionPerformed(ActionEvent e) {
        if (e.getID() == 8) {
            this.dialog.OKpressed();
        } else if (e.getID() == 4) {
            // The flag is set before the dialog is hidden, so it is in place when whoever showed
            // the dialog reads it.
            this.dialog._canceled = true;
            this.dialog.setVisible(false);
        }
    }
}
