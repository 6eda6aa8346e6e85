/*
 * Scroll pane that reports the minimum size of the dialog's message text area as its own, so a
 * layout asking for its minimum size gets the text area's value.
 */
package hec.dataui.tx.awt;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

class VerifyDataDlg$1 extends JScrollPane
{
    final VerifyDataDlg verifyDataDlg;
    
    VerifyDataDlg$1(VerifyDataDlg verifyDataDlg, Component view, int verticalPolicy, int horizontalPolicy)
    {
        super(view, verticalPolicy, horizontalPolicy);
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public Dimension getMinimumSize()
    {
        return verifyDataDlg.textAreaMessages.getMinimumSize();
    }
    

}
