/*
 * Checks that a snapshot map returns a stored item model only for the exact item id and date it
 * was put under, and null otherwise.
 */
package hec.gfx2d.swing.charts.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.Test;

class ChartSnapshotsMapTest
{
	@Test
	void findGivesNullForADateOrAnIdWithNoSnapshot()
	{
		RmaDataId item = new RmaDataId("Item 1", "Loc", "d");
		ChartSnapshotsMap map = new ChartSnapshotsMap();
		assertNull(map.find(item, new Date(0)), "an empty chart model snaps to epoch 0");
		DefaultChartItemModel stored = new DefaultChartItemModel(item, 60, 20, 100, 0, "af");
		map.put(new Date(5), stored);
		assertSame(stored, map.find(item, new Date(5)));
		assertNull(map.find(new RmaDataId("Item 2", "Loc", "d"), new Date(5)));
		// Date 6 is one millisecond after the stored date 5, so a neighbouring time finds nothing.
		assertNull(map.find(item, new Date(6)));
	}
}
