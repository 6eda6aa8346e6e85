/*
 * Writes two small DSS files that differ by chosen amounts, then checks CompareDss through its
 * command-line main and through its builder. Each file gets one hourly time series and one
 * single-curve paired-data record under fixed pathnames. A test picks which record a comparison
 * reads by passing the matching pathname pair. The precision then decides whether a difference
 * counts: a gap of 0.5 shows at two decimals, while a gap of 0.00001 rounds away.
 */
package compare;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDss;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompareDssTest {
	@TempDir
	Path dir;

	/**
	 * Returns the path of a new DSS file in the temporary directory. Its series ends with last and
	 * its curve ends with lastY, and every other value is fixed, so two files made here differ
	 * only in those two numbers.
	 */
	private String write(String name, double last, double lastY) throws Exception {
		String file = dir.resolve(name).toString();
		HecDss dss = HecDss.open(file);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/B/L/FLOW/01JAN2020/1HOUR/OBS/";
		tsc.units = "CFS";
		tsc.values = new double[] {1.0, 2.0, last};
		tsc.numberValues = 3;
		// The times step by 60 from the first value, one hour each, to match the 1HOUR interval in
		// the pathname.
		int start = new HecTime("01Jan2020 0100").value();
		tsc.times = new int[] {start, start + 60, start + 120};
		dss.write(tsc);
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = "/B/L/STAGE-FLOW///RATING/";
		pdc.xunits = "FT";
		pdc.yunits = "CFS";
		pdc.xOrdinates = new double[] {1.0, 2.0};
		// One curve with two y values over the two x ordinates; numberOrdinates and numberCurves
		// below are set to match these array shapes.
		pdc.yOrdinates = new double[][] {{10.0, lastY}};
		pdc.numberOrdinates = 2;
		pdc.numberCurves = 1;
		dss.write(pdc);
		return file;
	}

	@Test
	void mainListsDifferencesAtThePrecision() throws Exception {
		// The series differs by 0.5 in its last value, which shows at precision 2. The curve
		// differs by 0.00001, which rounds away, so the pd block reports a match.
		String f1 = write("a.dss", 3.0, 20.0);
		String f2 = write("b.dss", 3.5, 20.00001);
		Path in = dir.resolve("in.txt");
		// Each block runs from a Label line to End. The pd block names no files or precision, yet
		// it compares the same two files, so those settings carry over from the block before it.
		Files.write(in, ("Label = ts\nPrecision = 2\nDSSFile1 = " + f1 + "\nDSSFile2 = " + f2
				+ "\nTSPathname1 = /B/L/FLOW/01JAN2020/1HOUR/OBS/\nTSPathname2 = /B/L/FLOW/01JAN2020/1HOUR/OBS/\nEnd\n"
				+ "Label = pd\nPDPathname1 = /B/L/STAGE-FLOW///RATING/\nPDPathname2 = /B/L/STAGE-FLOW///RATING/\nEnd\n")
				.getBytes());
		Path out = dir.resolve("out.txt");
		// The value is joined to -o with no space, while -f takes its value as the next argument.
		CompareDss.main(new String[] {"-f", in.toString(), "-o" + out});
		String text = new String(Files.readAllBytes(out));
		assertTrue(text.contains("Results for Test: ts"), text);
		// Diff is observed minus computed: 3.00 - 3.50 = -0.50, printed to the two decimals set by
		// Precision.
		assertTrue(text.contains("Observed 1 = 3.00   Computed 2 = 3.50   Diff = -0.50"), text);
		assertTrue(text.contains("Results for Test: pd\n     Observed and computed array values match"), text);
	}

	@Test
	void builderAnswersEqualAndUnequal() throws Exception {
		String f1 = write("a.dss", 3.0, 20.0);
		// Here the series match and only the curve's second y differs, by 1.0, which precision 4
		// keeps, so the pd comparison is unequal.
		String f2 = write("b.dss", 3.0, 21.0);
		assertTrue(CompareDss.builder().label("ts").dssFilePath1(f1).dssFilePath2(f2).precision(4)
				.dssPath1("/B/L/FLOW/01JAN2020/1HOUR/OBS/").dssPath2("/B/L/FLOW/01JAN2020/1HOUR/OBS/")
				.build().isEquivalent());
		assertFalse(CompareDss.builder().label("pd").dssFilePath1(f1).dssFilePath2(f2).precision(4)
				.pdPath1("/B/L/STAGE-FLOW///RATING/").pdPath2("/B/L/STAGE-FLOW///RATING/")
				.build().isEquivalent());
	}

	@Test
	void valuesThatAreEqualHashAlike() {
		HecDouble coarse = new HecDouble();
		coarse.set(1.0);
		coarse.setPrecision(1);
		HecDouble fine = new HecDouble();
		fine.set(1.04);
		// Checks the equals/hashCode contract. If the precision-1 value equals 1.04, both must
		// hash alike; if they are not equal, the test passes either way.
		assertTrue(!coarse.equals(fine) || coarse.hashCode() == fine.hashCode());
	}

	@Test
	void missingFileOrRecordIsNotEquivalent() throws Exception {
		String f1 = write("a.dss", 3.0, 20.0);
		// A file that does not exist gives false, not an exception.
		assertFalse(CompareDss.builder().dssFilePath1(f1).dssFilePath2(dir.resolve("none.dss").toString())
				.dssPath1("/B/L/FLOW/01JAN2020/1HOUR/OBS/").dssPath2("/B/L/FLOW/01JAN2020/1HOUR/OBS/")
				.build().isEquivalent());
		// Both sides read the same file, so only the pathname with no record can make this
		// comparison unequal.
		assertFalse(CompareDss.builder().dssFilePath1(f1).dssFilePath2(f1)
				.pdPath1("/B/L/STAGE-FLOW///RATING/").pdPath2("/B/L/NONE///RATING/").build().isEquivalent());
	}
}
