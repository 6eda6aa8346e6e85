/*
 * Hands the menu command to the dialog's cancelAction, so closing from the menu takes the same
 * path as the Cancel button.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Alt, Close: closes the dialog as Cancel does.
 */
class CloseDialogAction implements ActionListener
{
	private final CreateSupplementalModelAltJDialog _dialog;

	CloseDialogAction(CreateSupplementalModelAltJDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_dialog.cancelAction();
	}
}
