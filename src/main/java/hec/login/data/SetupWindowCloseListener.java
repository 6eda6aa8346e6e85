/*
 * Turns a window close of the setup dialog into the same cancelButton call that the cancel command
 * runs.
 */
package hec.login.data;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SetupWindowCloseListener extends WindowAdapter {
	final ServerSetupDialog dialog;

  SetupWindowCloseListener(ServerSetupDialog dialog2) {
		dialog = dialog2;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		ServerSetupDialog.onWindowClosing(dialog);
	}
}
