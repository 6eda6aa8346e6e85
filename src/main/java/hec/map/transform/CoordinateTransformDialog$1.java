/*
 * Handles button commands for a CoordinateTransformDialog by recording whether it was canceled and
 * then hiding it.
 */
package hec.map.transform;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class CoordinateTransformDialog$1
	implements ButtonCmdPanelListener
{

	@Override
	public void buttonCmdActionPerformed(ActionEvent evt)
	{
		// ID 8 clears the canceled flag and 4 sets it; any other ID leaves the dialog shown and
		// the flag unchanged.
		int id = evt.getID();
		if(id == 8)
		{
			dialog._canceled = false;
			dialog.setVisible(false);
		} else
		if(id == 4)
		{
			dialog._canceled = true;
			dialog.setVisible(false);
		}
	}

	final CoordinateTransformDialog dialog;


	CoordinateTransformDialog$1(CoordinateTransformDialog coordinatetransformdialog)
	{
		dialog = coordinatetransformdialog;
	}
}
