/*
 * Writes 720 hourly values under an hourly and a daily path, dumps the file's catalog with
 * DssCatalogDump.main while System.out is captured, and checks the printed counts. It also checks
 * that opening a missing file, and reading a window with no data, both throw HecMathException.
 */
package hec.examples;

import static org.junit.jupiter.api.Assertions.*;

import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.hecmath.DSS;
import hec.hecmath.HecMathException;
import hec.io.TimeSeriesContainer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DssCatalogDumpTest {
	@TempDir
	Path dir;

	@Test
	void dumpsHourlySeriesInFullAndInTheWindow() throws Exception {
		String file = dir.resolve("a.dss").toString();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/BASIN/GAGE/FLOW/01APR2008/1HOUR/OBS/";
		int start = new HecTime("15Apr2008 0100").value();
		tsc.numberValues = 720;
		tsc.times = new int[720];
		tsc.values = new double[720];
		// Times are minutes one hour apart, so the values run from 15Apr2008 0100 through
		// 15May2008 0000, thirty days in all.
		for (int i = 0; i < 720; i++)
			tsc.times[i] = start + 60 * i;
		HecDss.open(file).write(tsc);
		// The same values stored under a 1DAY path must not appear in the dump.
		tsc.fullName = "/BASIN/GAGE/FLOW/01APR2008/1DAY/OBS/";
		HecDss.open(file).write(tsc);

		PrintStream out = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setOut(new PrintStream(text));
		try {
			DssCatalogDump.main(new String[] {file});
		}
		finally {
			System.setOut(out);
		}
		String dump = text.toString();
		assertTrue(dump.contains("numbervalues 1=720"));
		assertTrue(dump.contains("first time 2=19 April 2008, 24:00"));
		// The windowed read starts at 19 April 24:00; its 241 values are ten days of hours counted
		// with both ends.
		assertTrue(dump.contains("numbervalues 2=241"));
		assertFalse(dump.contains("1DAY"));

		assertThrows(HecMathException.class, () -> DSS.open(dir.resolve("missing.dss").toString()));
		// The requested window lies months after the last written value.
		assertThrows(HecMathException.class,
			() -> DSS.open(file).read(tsc.fullName, "01Jan2009 0000", "02Jan2009 0000"));
	}
}
