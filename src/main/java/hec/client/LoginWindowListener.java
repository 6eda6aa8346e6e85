/*
 * Passes window-closing events to the login dialog given at construction, ignoring closing events
 * whose source is any other window.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The <code>Window</code> monitor object.
 */
class LoginWindowListener extends WindowAdapter {
   final LoginDlg dialog;

   LoginWindowListener(LoginDlg dlg) {
      dialog = dlg;
   }

   public void windowClosing(WindowEvent e) {
      if (e.getSource() == dialog) {
         dialog.handleWindowClosing(e);
      }
   }
}
