/*
 * Watches focus on a NameDialog and ignores temporary focus changes. On a lasting gain it removes
 * the root pane's action for the Enter key release; on a lasting loss it hands off to
 * NameDialog.onFocusLost.
 */
package hec.gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 *
 * <p>Title: NameDialogFocusListener </p>
 *
 * <p>FocusListener detects when the NameDialog gains or loses focus </p>
 *
 */
class NameDialogFocusListener implements FocusListener {

		final NameDialog dialog;

		NameDialogFocusListener(NameDialog nd) {
				this.dialog = nd; 
		}

		public void focusGained(FocusEvent e) {
			if(e.isTemporary())
				return;
			
			dialog.getRootPane().unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,true));
		}

		public void focusLost(FocusEvent e) {
			if(e.isTemporary())
				return;
			NameDialog.onFocusLost(dialog);
		}
	} ;
