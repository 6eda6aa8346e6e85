/*
 * Finishes any edit still open in the dialog's data table when focus is gained; losing focus does
 * nothing.
 */
package hec.dataui.tx.awt;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class VerifyDataDlgFocusListener
    implements FocusListener
{
    final VerifyDataDlg verifyDataDlg;
    
    VerifyDataDlgFocusListener(VerifyDataDlg verifyDataDlg)
    {
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public void focusLost(FocusEvent focusEvent) {}
    
    public void focusGained(FocusEvent focusEvent)
    {
        // Only an active edit is committed, and only then is the plot panel repainted after the
        // commit.
        if(verifyDataDlg._dataTable.isEditing())
        {
            verifyDataDlg._dataTable.commitEdit(true);
            verifyDataDlg._plotPnl.repaint();
        }
    }
}
