package hec.dataui.tx.awt;

import hec.data.Parameter;
import hec.dssmapgui.client.QualityColorBar;
import hec.gfx2d.TimeSeriesDataSetBase;
import hec.io.TimeSeriesContainer;

import rma.util.RMAConst;

/**
 * The plot data of a time series being edited: its values with the parameter and unit system
 * they are shown in. Units not known are "%S", which the plot fills in.
 */
public class TimeSeriesEditorDataSet extends TimeSeriesDataSetBase
{
    protected final int _unitSystem;

    /**
     * @param parameterId the hec.data.Parameter id of the values, -1 when not known
     * @param unitSystem hec.data.Units.ENGLISH_ID or SI_ID
     */
    public TimeSeriesEditorDataSet(int parameterId, int unitSystem, TimeSeriesContainer tsc)
    {
        super(tsc);
        setYParameterId(parameterId);
        _unitSystem = unitSystem;
    }

    /** the units of the values, else those of the parameter in the unit system, else "%S" */
    public String getYUnits()
    {
        if (_tsc.units != null && !_tsc.units.isEmpty())
            return _tsc.units;
        String units = Parameter.getUnitsStringForSystem(getYParameterId(), _unitSystem);
        return units.isEmpty() ? "%S" : units;
    }

    /** missing values (-901 and the like) are left out of the plot */
    @Override
    public double[] getYValues(int curve)
    {
        double[] y = super.getYValues(curve);
        for (int i = 0; i < y.length; i++)
        {
            if (QualityColorBar.isMissing(y[i]))
                y[i] = RMAConst.UNDEF_DOUBLE;
        }
        return y;
    }
}
