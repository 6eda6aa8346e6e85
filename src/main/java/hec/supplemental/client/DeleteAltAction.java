/*
 * Passes the menu command on to the dialog's deleteAlt, which decides what is deleted and how.
 */
package hec.supplemental.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit, Delete: deletes the alternative shown.
 */
class DeleteAltAction implements ActionListener
{
	private final CreateSupplementalModelAltJDialog _dialog;

	DeleteAltAction(CreateSupplementalModelAltJDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_dialog.deleteAlt();
	}
}
