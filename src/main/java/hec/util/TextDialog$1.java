/*
 * Routes ButtonCmdPanel presses to a TextDialog by event ID: 2 runs saveAs(), 4 runs cancel(), 8
 * runs save(), and other IDs are dropped. TextDialog labels buttons 8 and 2 "Save" and "Save
 * As..." to match.
 */
package hec.util;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class TextDialog$1 implements ButtonCmdPanelListener {
    final TextDialog dialog;

    TextDialog$1(TextDialog textdialog) {
        this.dialog = textdialog;
    }

    @Override
    public void buttonCmdActionPerformed(ActionEvent e) {
        switch (e.getID()) {
            case 2:
                this.dialog.saveAs();
                return;
            case 4:
                this.dialog.cancel();
                return;
            case 8:
                this.dialog.save();
                return;
            default:
                return;
        }
    }
}
