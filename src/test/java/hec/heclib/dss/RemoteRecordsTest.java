/*
 * Round-trips text, paired-data and time-series records through the remote DSS accessors backed by
 * a local manager, and checks a partial time-series write through HecDss. Each test works in a
 * fresh temporary directory and reads back what it wrote. Two of the tests also read a record that
 * is not there.
 */
package hec.heclib.dss;

import static org.junit.jupiter.api.Assertions.*;

import hec.csinterface.LocalDSSManager;
import hec.heclib.util.HecDoubleArray;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RemoteRecordsTest {
	@TempDir
	Path dir;

	@Test
	void textRoundTrip() {
		HecDssTextRemote text = new HecDssTextRemote(new LocalDSSManager());
		text.setDSSFileName(dir.resolve("r.dss").toString(), false);
		text.setPathname("/A/B/NOTE///TXT/");
		// write returns 0 on success, and read returns the text's length, which is 11 for "remote
		// text".
		assertEquals(0, text.write("remote text"));
		TextContainer tc = new TextContainer();
		assertEquals(11, text.read(tc));
		assertEquals("remote text", tc.text);
	}

	@Test
	void pairedDataRoundTrip() {
		HecPairedDataRemote pd = new HecPairedDataRemote(new LocalDSSManager());
		pd.setDSSFileName(dir.resolve("r.dss").toString(), false);
		pd.setPathname("/A/B/STAGE-FLOW///PD/");
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fileName = dir.resolve("r.dss").toString();
		pdc.fullName = "/A/B/STAGE-FLOW///PD/";
		pdc.xOrdinates = new double[] {1, 2};
		pdc.yOrdinates = new double[][] {{5, 6}};
		pdc.numberOrdinates = 2;
		pdc.numberCurves = 1;
		// One curve of two ordinates: x values 1 and 2, y values 5 and 6.
		assertEquals(0, pd.write(pdc));
		Vector curves = new Vector();
		// Reading into an array and a vector returns the ordinate count, 2; a pathname that was
		// never written reads as -1.
		assertEquals(2, pd.read(new HecDoubleArray(), curves));
		assertEquals(1, pd.numberOfCurves());
		pd.setPathname("/A/B/NONE///PD/");
		assertEquals(-1, pd.read(new PairedDataContainer()));
	}

	@Test
	void timeSeriesRoundTrip() {
		HecTimeSeriesRemote ts = new HecTimeSeriesRemote(new LocalDSSManager());
		ts.setDSSFileName(dir.resolve("r.dss").toString(), false);
		ts.setPathname("/A/B/FLOW/01JAN2000/1HOUR/TS/");
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fileName = dir.resolve("r.dss").toString();
		tsc.fullName = "/A/B/FLOW/01JAN2000/1HOUR/TS/";
		tsc.times = new int[] {52595000, 52595060};
		tsc.values = new double[] {1.5, 2.5};
		tsc.numberValues = 2;
		assertEquals(0, ts.write(tsc));
		TimeSeriesContainer back = new TimeSeriesContainer();
		// read with true returns 0 and gives back the written values; a file that was never
		// written reads as -1.
		assertEquals(0, ts.read(back, true));
		assertArrayEquals(tsc.values, back.values);
		ts.setDSSFileName(dir.resolve("missing.dss").toString(), false);
		assertEquals(-1, ts.read(new TimeSeriesContainer(), true));
	}
	@Test
	void partialTimeSeriesWriteKeepsTheValuesOutsideIt() throws Exception {
		String file = dir.resolve("h.dss").toString();
		String pathname = "/R/G/STAGE/01MAR2021/1HOUR/OBS/";
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = pathname;
		tsc.times = new int[] {60, 120, 180, 240};
		tsc.values = new double[] {1, 2, 3, 4};
		tsc.numberValues = 4;
		HecDss dss = HecDss.open(file);
		// The first write stores four values at times 60 to 240. The second write, to the same
		// pathname, stores 20 at time 120 and 5 at time 300.
		dss.write(tsc);
		tsc.times = new int[] {120, 300};
		tsc.values = new double[] {20, 5};
		tsc.numberValues = 2;
		dss.write(tsc);
		TimeSeriesContainer back = (TimeSeriesContainer) dss.get(new DSSIdentifier(file, pathname));
		assertArrayEquals(new int[] {60, 120, 180, 240, 300}, back.times);
		// The second write replaces only the value at 120 and adds one at 300; the values 1, 3 and
		// 4 at times 60, 180 and 240 stay.
		assertArrayEquals(new double[] {1, 20, 3, 4, 5}, back.values);
	}
}
