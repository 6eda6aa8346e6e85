/*
 * Sends every action event to altUpArrowKey on the dialog given at construction, without looking
 * at the event's details.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VerifyDataDlgAltUpArrowListener
    implements ActionListener
{
    final VerifyDataDlg verifyDataDlg;
    
    VerifyDataDlgAltUpArrowListener(VerifyDataDlg verifyDataDlg)
    {
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        verifyDataDlg.altUpArrowKey();
    }
}
