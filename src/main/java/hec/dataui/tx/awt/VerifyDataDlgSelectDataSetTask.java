/*
 * Runnable wrapper that lets selectDataSet on the held dialog be run later by whatever executes
 * it.
 */
package hec.dataui.tx.awt;

class VerifyDataDlgSelectDataSetTask
    implements Runnable
{
    final VerifyDataDlg verifyDataDlg;
    
    VerifyDataDlgSelectDataSetTask(VerifyDataDlg verifyDataDlg)
    {
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public void run()
    {
        verifyDataDlg.selectDataSet();
    }
    
}
