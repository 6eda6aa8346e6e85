/*
 * Passes any action event on to the info dialog's closeDialog method, so that one button or key
 * can close the dialog.
 */
package hec.admin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
    final InfoJDialog dialog;

    CloseDialogListener(InfoJDialog dialog){this.dialog = dialog;}
    /**
 * Closes the dialog
 */
public void actionPerformed(ActionEvent ev)
{
    dialog.closeDialog();
}

}
