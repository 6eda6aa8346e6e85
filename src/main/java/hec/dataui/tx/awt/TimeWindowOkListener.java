/*
 * Accepts the time window dialog only when validData() returns true; it then calls dismiss with
 * flag false and hides the dialog.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeWindowOkListener
    implements ActionListener
{
    final TimeWindowJDialog timeWindowDialog;
    
    TimeWindowOkListener(TimeWindowJDialog timewindowjdialog)
    {
        timeWindowDialog = timewindowjdialog;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        // When validation fails nothing else happens, so the dialog stays open for correction.
        if(timeWindowDialog.validData())
        {
            TimeWindowJDialog.dismiss(timeWindowDialog, false);
            timeWindowDialog.setVisible(false);
        }
    }
}
