package hec.gfx2d.swing.charts.data;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The data of a chart: its items, each with a value, range and quality at each date.
 */
public interface ChartModel
{
	RmaDataId getId();

	double getValue(RmaDataId id, Date date);

	double getMinValue(RmaDataId id, Date date);

	double getMaxValue(RmaDataId id, Date date);

	int getQuality(RmaDataId id, Date date);

	String getUnits(RmaDataId id);

	Date getEarliestDate();

	Date getLatestDate();

	/** @return the date with data that is closest to the given one */
	Date getClosestDate(Date date);

	/** sets the order of getItemIds */
	void setComparator(Comparator<RmaDataId> comparator);

	List<RmaDataId> getItemIds();
}
