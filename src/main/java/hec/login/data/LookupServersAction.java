/*
 * Button handler that runs the dialog's server lookup for the selected row under a wait cursor.
 */
package hec.login.data;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event handler for <b> Get Server(s) </b> table cell.
 */
@SuppressWarnings({"RefusedBequest"})
class LookupServersAction implements ActionListener {
  final ServerSetupDialog dialog;

  LookupServersAction(ServerSetupDialog dialog2) {
    dialog = dialog2;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Cursor cursor = dialog.getCursor();
    try {
      // The old cursor is saved first so the finally block can restore it even when the lookup
      // throws.
      dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      dialog.lookupLoginServers();
    } finally {
      dialog.setCursor(cursor);
    }
  }
}
