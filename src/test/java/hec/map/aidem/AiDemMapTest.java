/*
 * Checks the readers of gridded elevation text. A header-keyed ASCII grid is converted into a
 * ".ascbin" binary file beside it on load, and that binary copy is read later while it is not
 * older than the text. A GRASS-style grid derives its cell size from its bounds and row count and
 * treats 0 as no data. A header with an unknown token stops the conversion and leaves no binary
 * copy, so the mended file can be converted afresh.
 */
package hec.map.aidem;

import static org.junit.jupiter.api.Assertions.*;

import hec.map.MapIdentifier;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AiDemMapTest
{
	@TempDir
	Path dir;

	/**
	 * A grid of 3 columns and 2 rows with 10-unit cells, its lower left corner at (1000, 2000) and
	 * -9999 as no data; the third cell of the first row is the no-data cell.
	 */
	static final String ASC = "ncols 3\nnrows 2\ncellsize 10.0\nxllcorner 1000.0\nyllcorner 2000.0\n"
			+ "NODATA_value -9999\n5 7 -9999\n1 9 3\n";

	@Test
	void asciiGridIsCachedAsBinaryAndLoaded() throws Exception
	{
		Path asc = Files.writeString(dir.resolve("dem.asc"), ASC);
		AiDemMap map = new AiDemMap(asc.toString());
		map.load();
		assertEquals(3, map._numcol);
		assertEquals(2, map._numrow);
		assertEquals(10.0, map._cellsize);
		assertEquals(1000.0, map._lowerLeftCorner.e);
		assertEquals(2000.0, map._lowerLeftCorner.n);
		assertEquals(-9999f, map._nodata);
		assertArrayEquals(new float[] {5, 7, -9999, 1, 9, 3}, map._data);
		// the elevation range leaves the no-data cell out; it is patched into the binary header
		assertEquals(1f, map._minElev);
		assertEquals(9f, map._maxElev);
		// The extent is the corner plus the grid size: 1000 + 3 × 10 = 1030 east and 2000 + 2 × 10
		// = 2020 north.
		assertEquals(1030.0, map._extent.e);
		assertEquals(2020.0, map._extent.n);

		File bin = dir.resolve("dem.ascbin").toFile();
		// The binary copy is the fixed header followed by the 6 cells as 4-byte floats.
		assertEquals(AiDemMap.BINARY_HEADER_LENGTH + 6 * 4, bin.length());
		assertTrue(map.mapIdentifierEquals(new MapIdentifier(asc.toString())));

		AiDemMap cached = new AiDemMap(bin.getPath());
		// The id's file is set from openFile before loadHeader, which the test calls directly
		// instead of load.
		cached._mapId.setFile(cached.openFile(cached._mapId).getFile());
		cached.loadHeader();
		assertEquals(1f, cached._minElev);
		assertEquals(9f, cached._maxElev);
		float[] row = new float[3];
		// With these arguments fillArray returns the grid's second row, cells 3 to 5 of the flat
		// data.
		assertTrue(cached.fillArray(row, 0, 3, 3));
		assertArrayEquals(new float[] {1, 9, 3}, row);
	}

	@Test
	void binaryCacheIsRebuiltOnlyWhenOlderThanTheAscii() throws Exception
	{
		Path asc = Files.writeString(dir.resolve("dem.asc"), ASC);
		new AiDemMap(asc.toString()).load();
		File bin = dir.resolve("dem.ascbin").toFile();

		// The text now starts with 50, so whether data[0] reads 5 or 50 tells which source was
		// loaded.
		Files.writeString(asc, ASC.replace("5 7", "50 7"));
		// The text is dated a minute before the binary copy, so the copy counts as current and is
		// read instead of the changed text.
		asc.toFile().setLastModified(bin.lastModified() - 60000);
		AiDemMap map = new AiDemMap(asc.toString());
		map.load();
		assertEquals(5f, map._data[0], "a newer cache is kept");

		// Dated a minute after the copy, the text is converted again, and the new 50 becomes both
		// the first cell and the maximum.
		asc.toFile().setLastModified(bin.lastModified() + 60000);
		map = new AiDemMap(asc.toString());
		map.load();
		assertEquals(50f, map._data[0]);
		assertEquals(50f, map._maxElev);
	}

	@Test
	void grassGridTakesItsCellSizeFromTheRows() throws Exception
	{
		Path asc = Files.writeString(dir.resolve("grass.asc"),
				"north: 100\nsouth: 0\neast: 150\nwest: 0\nrows: 2\ncols: 3\n4 0 6\n8 2 0\n");
		GrassAsciiMap map = new GrassAsciiMap(asc.toString());
		map.load();
		assertEquals(50.0, map._cellsize);
		assertEquals(0f, map._nodata);
		assertEquals(2f, map._minElev);
		assertEquals(8f, map._maxElev);
		assertArrayEquals(new float[] {4, 0, 6, 8, 2, 0}, map._data);
	}

	@Test
	void unknownHeaderTokenStopsTheConversion() throws Exception
	{
		// The header has the unknown token "bogus" and no row count.
		Path asc = Files.writeString(dir.resolve("dem.asc"), "ncols 3\nbogus 1\nNODATA_value -9999\n5 7 1\n");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		AiDemMap map = new AiDemMap(asc.toString());
		try
		{
			assertThrows(IOException.class, map::load, "a map that could not be read is not loaded");
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Unknown token=bogus"));
		assertFalse(printed.toString().contains("Stream closed"), "nothing is written after the failure");
		assertNull(map._data);
		assertFalse(Files.exists(dir.resolve("dem.ascbin")), "no empty binary copy is left to load");

		// The same path holds a valid grid now, and with no binary copy left it is converted from
		// the text.
		Files.writeString(asc, "ncols 3\nnrows 1\nNODATA_value -9999\n5 7 1\n");
		map = new AiDemMap(asc.toString());
		map.load();
		assertArrayEquals(new float[] {5, 7, 1}, map._data, "the mended grid is converted again");
	}
}
