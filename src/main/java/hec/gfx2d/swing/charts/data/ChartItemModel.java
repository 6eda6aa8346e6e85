package hec.gfx2d.swing.charts.data;

/**
 * One item of a chart at one date: its value within its range, quality and units.
 */
public interface ChartItemModel
{
	RmaDataId getId();

	double getValue();

	double getMinValue();

	double getMaxValue();

	int getQuality();

	String getUnits();
}
