package hec.dataui.tx.awt;

import hec.gfx2d.TimeSeriesDataSetBase;
import hec.io.TimeSeriesContainer;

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

    /** the units of the values, "%S" when not known */
    public String getYUnits()
    {
        return _tsc.units == null || _tsc.units.isEmpty() ? "%S" : _tsc.units;
    }
}
