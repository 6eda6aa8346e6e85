/*
 * Cancels the time window dialog. It calls the static dismiss with flag true and then hides the
 * dialog, in that order, on every action.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeWindowCancelListener
    implements ActionListener
{
    final TimeWindowJDialog timeWindowDialog;
    
    TimeWindowCancelListener(TimeWindowJDialog timewindowjdialog)
    {
        timeWindowDialog = timewindowjdialog;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        TimeWindowJDialog.dismiss(timeWindowDialog, true);
        timeWindowDialog.setVisible(false);
    }
}
