/*
 * Groups chart item models by the date they belong to, so callers can add items one at a time,
 * fetch all items at one date, list every id or date seen, or look up a single item by id and
 * date.
 */
package hec.gfx2d.swing.charts.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartSnapshotsMap
{
    /**
     * Each date maps to the items added for it, kept in the order they were put; a date gets a
     * list only once an item is put for it.
     */
    private final Map<Date, List<ChartItemModel>> snapshots = new HashMap<>();

    public void put(Date date, ChartItemModel itemModel)
    {
        List<ChartItemModel> items = snapshots.get(date);
        if(items != null)
        {
            items.add(itemModel);
        }
        else
        {
            items = new ArrayList<>();
            items.add(itemModel);
            snapshots.put(date, items);
        }
    }

    /**
     * Merges by whole lists, not by item: a date present in both maps ends up holding the other
     * map's list object, and this map's earlier items for that date are dropped.
     */
    public void addAll(ChartSnapshotsMap snapsMap)
    {
        snapshots.putAll(snapsMap.getAllSnapshots());
    }

    public List<ChartItemModel> get(Date date)
    {
        return snapshots.get(date);
    }

    /**
     * Hands out the live backing map, so changes made through it show up in this object and in
     * find, idSet and dateSet.
     */
    public Map<Date, List<ChartItemModel>> getAllSnapshots()
    {
        return snapshots;
    }

    /**
     * Returns the first item at that exact date whose id equals the given one, or null when the
     * date has no entry or no item there matches.
     */
    public ChartItemModel find(RmaDataId id, Date date)
    {
        ChartItemModel item = null;

        //if the specific date/time doesn't exist, or id doesn't exist on that time, then didn't specify the correct combo
        List<ChartItemModel> itemsAtTime = snapshots.get(date);
        if(itemsAtTime == null)
        {
            return null;
        }
        for(ChartItemModel itemModel : itemsAtTime)
        {
            if(itemModel.getId().equals(id))
            {
                item = itemModel;
                break;
            }
        }

        return item;
    }

    /**
     * Each id is returned once even when it appears at several dates. Order follows the hash map's
     * date iteration, then list order within each date.
     */
    public Set<RmaDataId> idSet()
    {
        Set<RmaDataId> ids = new LinkedHashSet<>();

        for(Date key : snapshots.keySet())
        {
            List<ChartItemModel> items = snapshots.get(key);
            for(ChartItemModel itemModel : items)
            {
                ids.add(itemModel.getId());
            }
        }

        return ids;
    }

    public Set<Date> dateSet()
    {
        return snapshots.keySet();
    }
}
