/*
 * Relays ButtonCmdPanel presses to the owning ProgressDialog: only an event with ID 4 reaches it,
 * passed unchanged to jButtonCancel_actionPerformed, and every other ID is ignored.
 */
package hec.util;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class ProgressDialog$1 implements ButtonCmdPanelListener {
    final ProgressDialog dialog;

    ProgressDialog$1(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void buttonCmdActionPerformed(ActionEvent ev) {
        switch (ev.getID()) {
            case 4:
                this.dialog.jButtonCancel_actionPerformed(ev);
                return;
            default:
                return;
        }
    }
}
