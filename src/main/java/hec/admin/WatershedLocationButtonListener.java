/*
 * Handles button commands from a WatershedLocationDialog by the event ID. ID 8 saves the form, and
 * only when saveForm returns true does it clear the canceled flag and hide the dialog. ID 4 sets
 * the flag and hides the dialog. Other IDs are ignored.
 */
package hec.admin;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/**
 * A listener for the OK and Cancel buttons of a WatershedLocationDialog class.
 */
class WatershedLocationButtonListener
    implements ButtonCmdPanelListener
{
    final WatershedLocationDialog dialog;

    WatershedLocationButtonListener(WatershedLocationDialog watershedlocationdialog)
    {
        super();
	dialog = watershedlocationdialog;
    }
    public void buttonCmdActionPerformed(ActionEvent actionevent)
    {
	switch(actionevent.getID()) {
	case 8:
	    // A failed save keeps the dialog open and leaves its canceled flag unchanged.
	    if(dialog.saveForm()) {
		WatershedLocationDialog.setCanceled(dialog, false);
		dialog.setVisible(false);
	    }
	    break;

	case 4:
	    WatershedLocationDialog.setCanceled(dialog, true);
	    dialog.setVisible(false);
	    break;
	}
    }
}
