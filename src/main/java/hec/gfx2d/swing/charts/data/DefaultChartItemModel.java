/*
 * Immutable holder of one chart item's id, value, minimum, maximum, quality code and units, handed
 * back unchanged through the ChartItemModel getters; the constructor stores its arguments without
 * checks, so nulls and any min/max ordering pass straight through.
 */
package hec.gfx2d.swing.charts.data;

public final class DefaultChartItemModel implements ChartItemModel
{
    private final RmaDataId id;
    private final double value;
    private final double minValue;
    private final double maxValue;
    private final int quality;
    private final String units;

    public DefaultChartItemModel(RmaDataId id, double value, double minValue, double maxValue, int quality, String units)
    {
        this.id = id;
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.quality = quality;
        this.units = units;
    }

    @Override
    public RmaDataId getId()
    {
        return id;
    }

    @Override
    public double getValue()
    {
        return value;
    }

    @Override
    public double getMinValue()
    {
        return minValue;
    }

    @Override
    public double getMaxValue()
    {
        return maxValue;
    }

    @Override
    public int getQuality()
    {
        return quality;
    }

    @Override
    public String getUnits()
    {
        return units;
    }
}
