package hec.login.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Handler;

/**
 * While the dialog is open the log's messages show in its status pane; the window events reach
 * the dialog's hooks.
 */
class DialogWindowListener extends WindowAdapter {
    final AbstractLoginDialog dialog;
    private Handler handler;

    DialogWindowListener(AbstractLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        if (handler == null) {
            handler = AbstractLoginDialog.getLogHandler(dialog);
        }
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.windowClosing(e);
    }

    @Override
    public void windowClosed(WindowEvent e) {
        if (handler != null) {
            dialog.removeHandler(handler);
            handler = null;
        }
        dialog.windowClosed(e);
    }
}
