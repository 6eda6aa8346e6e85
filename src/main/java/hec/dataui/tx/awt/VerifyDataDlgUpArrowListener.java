package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VerifyDataDlgUpArrowListener
    implements ActionListener
{
    final VerifyDataDlg verifyDataDlg;
    
    VerifyDataDlgUpArrowListener(VerifyDataDlg verifyDataDlg)
    {
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        // The event itself is not passed on.
        verifyDataDlg.upArrowKey();
    }
}
