/*
 * Checks that ControllerRunner.run carries out a DssCopyController. Each test writes a four-value
 * hourly series into a temporary in.dss. It then builds a controller that copies one pathname over
 * a time window into out.dss. The success case expects only the values inside the window. The
 * failure cases expect an exception and no output file.
 */
package hec.util.dss.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.util.dss.engine.io.ReaderException;
import hec.util.dss.io.DssCopyController;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ControllerRunnerTest {
	private static final String PATH = "/B/L/FLOW/01JAN2020/1HOUR/OBS/";

	@TempDir
	Path dir;

	/**
	 * Always writes the record under PATH, whatever path is passed, so any other path asks the
	 * controller for a record that in.dss lacks. The times are 60 units apart to match the 1HOUR
	 * interval, covering 0100 to 0400.
	 */
	private DssCopyController copy(String path, String start, String end) throws Exception {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = PATH;
		tsc.values = new double[] {1.0, 2.0, 3.0, 4.0};
		int t = new HecTime("01Jan2020 0100").value();
		tsc.times = new int[] {t, t + 60, t + 120, t + 180};
		tsc.numberValues = 4;
		HecDss.open(dir.resolve("in.dss").toString()).write(tsc);
		return new DssCopyController(Arrays.asList(dir.resolve("in.dss")), Arrays.asList(new DSSPathname(path)),
				new HecTime(start), new HecTime(end), Arrays.asList(dir.resolve("out.dss")));
	}

	@Test
	void copiesRecordsWithinTheTimeWindow() throws Exception {
		// The window 0200 to 0300 takes in the second and third points, so the copy is expected to
		// hold 2.0 and 3.0 only.
		assertTrue(ControllerRunner.run(copy(PATH, "01Jan2020 0200", "01Jan2020 0300")));
		TimeSeriesContainer out = (TimeSeriesContainer) HecDss.open(dir.resolve("out.dss").toString())
				.get(new DSSIdentifier(null, PATH));
		assertArrayEquals(new double[] {2.0, 3.0}, out.values);
	}

	@Test
	void missingRecordEmptyWindowAndUnknownControllerFail() throws Exception {
		// The first call names a pathname that was never written. The second asks for 2 Jan, a
		// window after the last point. Both are expected to fail while reading.
		assertThrows(ReaderException.class, () -> ControllerRunner.run(copy("/B/L/NONE/01JAN2020/1HOUR/OBS/", "01Jan2020 0100", "01Jan2020 0300")));
		assertThrows(ReaderException.class, () -> ControllerRunner.run(copy(PATH, "02Jan2020 0100", "02Jan2020 0300")));
		// A bare anonymous Controller is not a type the runner handles, and is expected to fail
		// with EngineException rather than ReaderException.
		assertThrows(EngineException.class, () -> ControllerRunner.run(new Controller() {}));
		// None of the three failures may leave an output file behind.
		assertFalse(dir.resolve("out.dss").toFile().exists());
	}
}
