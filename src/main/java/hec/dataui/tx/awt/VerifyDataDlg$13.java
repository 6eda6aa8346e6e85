/*
 * Time series data set built from a container that keeps a reference to the dialog; its Y-axis
 * name is exactly the superclass result.
 */
package hec.dataui.tx.awt;

import hec.gfx2d.TimeSeriesDataSetBase;
import hec.io.TimeSeriesContainer;

class VerifyDataDlg$13 extends TimeSeriesDataSetBase
{
    final VerifyDataDlg verifyDataDlg;
    
    VerifyDataDlg$13(VerifyDataDlg verifyDataDlg, TimeSeriesContainer timeseries)
    {
        super(timeseries);
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public String getYAxisName()
    {
        return super.getYAxisName();
    }
    

}
