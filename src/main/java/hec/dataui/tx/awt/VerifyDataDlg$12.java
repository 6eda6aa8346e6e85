/*
 * Data set built from a DataSetTx and a flag that keeps a reference to the dialog; its Y-axis name
 * is exactly the superclass result.
 */
package hec.dataui.tx.awt;

import hec.data.tx.DataSetTx;

class VerifyDataDlg$12 extends DataSetTxData
{
    final VerifyDataDlg verifyDataDlg;
    
    VerifyDataDlg$12(VerifyDataDlg verifyDataDlg, DataSetTx datasettx, boolean flag)
    {
        super(datasettx, flag);
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public String getYAxisName()
    {
        return super.getYAxisName();
    }
    

}
