package hec.dataui.tx.awt;

import hec.data.tx.DataSetTx;
import hec.dssmapgui.client.QualityColorBar;
import hec.gfx2d.TimeSeriesDataSetBase;

import rma.util.RMAConst;

/**
 * The plot data of a data set's stored series, named by the data set, or by its description
 * when asked and it has one.
 */
public class DataSetTxData extends TimeSeriesDataSetBase
{
    protected final DataSetTx _dataSet;
    protected final boolean _useDescription;

    public DataSetTxData(DataSetTx dataSet, boolean useDescription)
    {
        super(dataSet.getTimeSeries());
        _dataSet = dataSet;
        _useDescription = useDescription;
    }

    @Override
    public String getName()
    {
        String description = _dataSet.getDescription();
        return _useDescription && !description.isEmpty() ? description : _dataSet.getName();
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
