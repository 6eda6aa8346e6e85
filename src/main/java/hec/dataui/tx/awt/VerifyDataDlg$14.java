/*
 * Time series data set that names its Y axis from the container's units when no parameter id is
 * set (-1) and data exists. Otherwise it returns the parameter name followed by " (%S) ", whatever
 * the units are.
 */
package hec.dataui.tx.awt;

import hec.data.Parameter;
import hec.gfx2d.TimeSeriesDataSetBase;
import hec.io.TimeSeriesContainer;

class VerifyDataDlg$14 extends TimeSeriesDataSetBase
{
    final VerifyDataDlg verifyDataDlg;
    
    VerifyDataDlg$14(VerifyDataDlg verifyDataDlg, TimeSeriesContainer timeseries)
    {
        super(timeseries);
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public String getYAxisName()
    {
        if(getYParameterId()==-1 && getData()!=null)
            return getData().units;
        String s = Parameter.getParamString(getYParameterId());
        return (new StringBuilder()).append(s).append(" (").append("%S").append(") ").toString();
    }
    

}
