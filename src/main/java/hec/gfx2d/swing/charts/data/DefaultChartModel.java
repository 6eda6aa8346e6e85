/*
 * Answers chart queries about items at a time by snapping the requested Date to the nearest stored
 * snapshot date and reading the matching item from a ChartSnapshotsMap. The earliest, latest and
 * closest dates come from a linear scan over the map's date set on each call, with epoch zero
 * returned when there are no dates. Item ids are listed sorted by a replaceable comparator that
 * defaults to natural order with nulls last.
 */
package hec.gfx2d.swing.charts.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class DefaultChartModel implements ChartModel
{
    private final RmaDataId id;
    private final ChartSnapshotsMap snapshots;
    private Comparator<RmaDataId> comparator;

    public DefaultChartModel(RmaDataId id, ChartSnapshotsMap snapshots)
    {
        this.id = id;
        this.snapshots = snapshots;
        this.comparator = (id1, id2) -> compareIds(id1, id2);
    }

    @Override
    public RmaDataId getId()
    {
        return id;
    }

    @Override
    public double getValue(RmaDataId id, Date date)
    {
        // When the map has dates, getClosestDate returns one of its keys, so find receives a real
        // snapshot list; the value comes from the first item with the given id at that date.
        return snapshots.find(id, getClosestDate(date)).getValue();
    }

    @Override
    public double getMinValue(RmaDataId id, Date date)
    {
        return snapshots.find(id, getClosestDate(date)).getMinValue();
    }

    @Override
    public double getMaxValue(RmaDataId id, Date date)
    {
        return snapshots.find(id, getClosestDate(date)).getMaxValue();
    }

    @Override
    public int getQuality(RmaDataId id, Date date)
    {
        return snapshots.find(id, getClosestDate(date)).getQuality();
    }

    @Override
    public String getUnits(RmaDataId id)
    {
        // Units are read from the item at the earliest snapshot, so the id must be present at that
        // date.
        return snapshots.find(id, getEarliestDate()).getUnits();
    }

    @Override
    public Date getEarliestDate()
    {
        List<Date> dates = new ArrayList<>();
        dates.addAll(snapshots.dateSet());

        if(dates.isEmpty())
        {
            return new Date(0);
        }
        else {
            Date earliest = dates.get(0);
            for (Date d : dates) {
                if (d.before(earliest)) {
                    earliest = d;
                }
            }
            return earliest;
        }
    }

    @Override
    public Date getLatestDate()
    {
        List<Date> dates = new ArrayList<>();
        dates.addAll(snapshots.dateSet());

        if(dates.isEmpty())
        {
            return new Date(0);
        }
        else {
            Date latest = dates.get(0);
            for (Date d : dates) {
                if (d.after(latest)) {
                    latest = d;
                }
            }
            return latest;
        }
    }

    /**
     * @return closest date, or Date at epoch time 0 if model is empty
     */
    @Override
    public Date getClosestDate(Date date)
    {
        List<Date> dates = new ArrayList<>();
        dates.addAll(snapshots.dateSet());

        if(dates.isEmpty())
        {
            return new Date(0);
        }
        else {
            Date closest = dates.get(0);
            for (Date d : dates) {
                // Ties keep the date seen first: for a query at 11:00 with snapshots at 10:00 and
                // 12:00, both are one hour away and the strict comparison keeps whichever the set
                // yields first.
                long dMillis = Math.abs(date.getTime() - d.getTime());
                long closestMillis = Math.abs(date.getTime() - closest.getTime());
                if (dMillis < closestMillis) {
                    closest = d;
                }
            }
            return closest;
        }
    }

    @Override
    public void setComparator(Comparator<RmaDataId> comparator)
    {
        this.comparator = comparator;
    }

    @Override
    public List<RmaDataId> getItemIds()
    {
        List<RmaDataId> rmaIds = new ArrayList<>();
        rmaIds.addAll(snapshots.idSet());
        rmaIds.sort(comparator);
        return rmaIds;
    }

    /**
     * Orders null ids after all others: [b, null, a] sorts to [a, b, null].
     */
    private static int compareIds(RmaDataId id1, RmaDataId id2)
    {
        int comparison;
        if(id1 == null && id2 == null)
        {
            comparison = 0;
        }
        else if(id1 == null)
        {
            comparison = 1;
        }
        else if(id2 == null)
        {
            comparison = -1;
        }
        else {
            comparison = id1.compareTo(id2);
        }

        return comparison;
    }
}
