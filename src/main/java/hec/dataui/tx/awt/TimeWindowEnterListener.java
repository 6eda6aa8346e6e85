/*
 * Sends every action event to enterPressed on the TimeWindowJDialog given at construction, without
 * looking at the event's source or details.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeWindowEnterListener
    implements ActionListener
{
    final TimeWindowJDialog timeWindowDialog;
    
    TimeWindowEnterListener(TimeWindowJDialog timewindowjdialog)
    {
        timeWindowDialog = timewindowjdialog;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        timeWindowDialog.enterPressed();
    }
}
