/*
 * Sends every action event to escapePressed on the TimeWindowJDialog given at construction,
 * without looking at the event's source or details.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeWindowEscapeListener
    implements ActionListener
{
    final TimeWindowJDialog timeWindowDialog;
    
    TimeWindowEscapeListener(TimeWindowJDialog timewindowjdialog)
    {
        timeWindowDialog = timewindowjdialog;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        timeWindowDialog.escapePressed();
    }
}
