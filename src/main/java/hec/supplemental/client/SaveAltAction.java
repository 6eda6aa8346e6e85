package hec.supplemental.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Alt, Save: saves the alternative and leaves the dialog open.
 */
class SaveAltAction implements ActionListener
{
	private final CreateSupplementalModelAltJDialog _dialog;

	SaveAltAction(CreateSupplementalModelAltJDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		_dialog.applyAction();
	}
}
