/*
 * Routes each button press of the command panel to the dialog by the event's id; an id that
 * matches none of the three cases is ignored.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * The OK, Apply and Cancel buttons of the alternative dialog.
 */
class AltCmdPanelListener implements ButtonCmdPanelListener
{
	private final CreateSupplementalModelAltJDialog _dialog;

	AltCmdPanelListener(CreateSupplementalModelAltJDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// The event id, not its source, tells which button was pressed.
		switch (e.getID())
		{
			case ButtonCmdPanel.OK_BUTTON_PRESSED:
				_dialog.okAction();
				break;
			case ButtonCmdPanel.APPLY_BUTTON_PRESSED:
				_dialog.applyAction();
				break;
			case ButtonCmdPanel.CANCEL_BUTTON_PRESSED:
				_dialog.cancelAction();
				break;
		}
	}
}
