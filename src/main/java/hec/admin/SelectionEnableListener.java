/*
 * Enables the dialog's two selection buttons only while its selection table has a selected row,
 * reaching all three through static accessors of the dialog.
 */
package hec.admin;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This listener enables the buttons when a row of the table is selected
 */
class SelectionEnableListener implements ListSelectionListener{
	final LoginServerInfoJDialog dialog;

	SelectionEnableListener(LoginServerInfoJDialog dialog){this.dialog = dialog;}
    public void valueChanged(ListSelectionEvent e){
        // Skips intermediate events during a selection drag, so the buttons change once per
        // finished change.
        if(e.getValueIsAdjusting())
            return;
        // When no row is selected this is -1, so both buttons turn off.
        boolean selected = LoginServerInfoJDialog.getSelectionTable(dialog).getSelectedRow()>=0;
        LoginServerInfoJDialog.getFirstSelectionButton(dialog).setEnabled(selected);
        LoginServerInfoJDialog.getSecondSelectionButton(dialog).setEnabled(selected);
    }

}
