/*
 * Plot panel for the dialog that answers true to the panel's ignorePopupPlotEvent query and
 * otherwise keeps G2dPanel's behaviour.
 */
package hec.dataui.tx.awt;

import hec.gfx2d.G2dPanel;

class VerifyDataDlg$MyG2dPanel extends G2dPanel
{
    final VerifyDataDlg verifyDataDlg;
    
    private VerifyDataDlg$MyG2dPanel(VerifyDataDlg verifyDataDlg)
    {
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public boolean ignorePopupPlotEvent()
    {
        return true;
    }
    
    public void setVisible(boolean flag)
    {
        super.setVisible(flag);
    }
    
    /**
     * The second argument is ignored. This constructor only makes one reachable from the rest of
     * the package while the one-argument form stays private.
     */
    VerifyDataDlg$MyG2dPanel(VerifyDataDlg verifyDataDlg, VerifyDataDlg$1 verifydatadlg$1)
    {
        this(verifyDataDlg);
    }
}
