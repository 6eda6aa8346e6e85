/*
 * Time series editor data set that builds its Y-axis name from the parameter id and units. It
 * returns the plain Y units when no parameter id is set (-1), when the parameter's own units can't
 * be converted to the Y units, or when that check throws. Otherwise it returns the parameter name
 * followed by " (%S) ".
 */
package hec.dataui.tx.awt;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.data.Units;
import hec.io.TimeSeriesContainer;

class VerifyDataDlg$10 extends TimeSeriesEditorDataSet
{
    final VerifyDataDlg verifyDataDlg;
    
    VerifyDataDlg$10(VerifyDataDlg verifyDataDlg, int i, int j, TimeSeriesContainer timeseries)
    {
        super(i, j, timeseries);
        this.verifyDataDlg = verifyDataDlg;
    }
    
    public String getYAxisName()
    {
        if(getYParameterId()==-1)
            return getYUnits();
        String s = Parameter.getParamString(getYParameterId());
        // When the Y units are the literal "%S", the conversion check is skipped and the parameter
        // form is returned.
        if(!getYUnits().equals("%S"))
            try
            {
                if(!Units.canConvertBetweenUnits((new Parameter(s)).getUnitsString(), getYUnits()))
                    return getYUnits();
            }
            catch(DataSetIllegalArgumentException datasetillegalargumentexception)
            {
                return getYUnits();
            }
        return (new StringBuilder()).append(s).append(" (").append("%S").append(") ").toString();
    }
    

}
