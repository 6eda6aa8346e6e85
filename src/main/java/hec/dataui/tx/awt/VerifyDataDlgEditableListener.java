/*
 * Each time it fires, passes the current selected state of the dialog's editableDataMenuItem to
 * setEditable, so editing follows that checkbox.
 */
package hec.dataui.tx.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VerifyDataDlgEditableListener
    implements ActionListener
{
    final VerifyDataDlg verifyDataDlg;
    
    VerifyDataDlgEditableListener(VerifyDataDlg verifyDataDlg)
    {
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        verifyDataDlg.setEditable(verifyDataDlg.editableDataMenuItem.isSelected());
    }
}
