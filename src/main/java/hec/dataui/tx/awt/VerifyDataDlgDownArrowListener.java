/*
 * Sends every action event to downArrowKey on the dialog given at construction, passing the event
 * itself along to it.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VerifyDataDlgDownArrowListener
    implements ActionListener
{
    final VerifyDataDlg verifyDataDlg;
    
    VerifyDataDlgDownArrowListener(VerifyDataDlg verifyDataDlg)
    {
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        verifyDataDlg.downArrowKey(actionEvent);
    }
}
