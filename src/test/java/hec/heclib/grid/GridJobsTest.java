/*
 * Covers how GridTime handles the 2400 hour, copying a stored grid between DSS files with
 * GriddedDataCopier, and turning latitude and longitude into HRAP coordinates. The copy test
 * stores a four-cell grid, copies it, reads it from the target file and compares the cells. It
 * then expects the copier to report false for a pathname with no record.
 */
package hec.heclib.grid;

import static org.junit.jupiter.api.Assertions.*;

import hec.examples.GriddedDataCopier;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GridJobsTest {
	@TempDir
	Path dir;

	@Test
	void gridTimeMovesTwentyFourHundredToTheNextDay() {
		GridTime t = new GridTime();
		t.set("31Dec1999 2400");
		// Without the flag the 2400 hour stays on the same day. With true it rolls to 0000 of the
		// next day, here across a year boundary.
		assertEquals("31DEC1999:2400", t.gridDateTime());
		assertEquals("01JAN2000:0000", t.gridDateTime(true));
	}

	@Test
	void copierCopiesAGridAndFailsOnAMissingOne() {
		String path = "/SHG/BASIN/PRECIP/01APR2008:0600/01APR2008:1200/RADAR/";
		String source = dir.resolve("a.dss").toString();
		GriddedData store = new GriddedData();
		store.setDSSFileName(source);
		store.setPathname(path);
		GridData grid = new GridData();
		grid.data = new float[] {1, 2, 3, 4};
		// The grid info comes from the grid itself, and status 0 means it was stored.
		assertEquals(0, store.storeGriddedData(grid.getGridInfo(), grid));
		assertTrue(new GriddedDataCopier(path, source, dir.resolve("b.dss").toString()).copy());
		GridData copy = new GridData();
		GriddedData read = new GriddedData();
		read.setDSSFileName(dir.resolve("b.dss").toString());
		read.setPathname(path);
		assertNotNull(read.retrieveGriddedData(true, copy, new int[1]));
		assertArrayEquals(grid.data, copy.data);
		// Changing the D part date from 01APR to 02APR names a grid that was never stored.
		assertFalse(new GriddedDataCopier(path.replace("01APR", "02APR"), source, dir.resolve("b.dss").toString()).copy());
	}

	@Test
	void hrapOfFortyNorthOneHundredFiveWest() {
		// The longitude is passed as a positive 105 for 105 degrees west, as the test name says.
		HRAP h = RadarData.latLongToHrap(40f, 105f);
		// x must be within 0.01 of 401, and y within 0.5 of 437.4.
		assertEquals(401.0, h.x, 0.01);
		assertEquals(437.4, h.y, 0.5);
	}
}
