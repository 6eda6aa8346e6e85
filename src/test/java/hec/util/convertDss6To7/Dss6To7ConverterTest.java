/*
 * Makes version 6 DSS files by writing a two-value time series to a version 7 file and converting
 * it down with HecDSSUtilities. The converter's steps then run in order: convert, compare, delete
 * the successfully converted originals, and delete the .dsc files. version reads a file's DSS
 * version back so each test can check the result on disk.
 */
package hec.util.convertDss6To7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDss;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Dss6To7ConverterTest {
	@TempDir
	Path dir;

	/** Writes a version 7 file and, when v6 is set, turns it into a version 6 file. */
	private File dssFile(String name, boolean v6) throws Exception {
		// For a version 6 file the series first goes to tmp.dss. The converted copy is then
		// written under the requested name.
		String v7 = dir.resolve(v6 ? "tmp.dss" : name).toString();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/B/L/FLOW/01JAN2020/1HOUR/OBS/";
		tsc.values = new double[] {1.0, 2.0};
		tsc.times = new int[] {60, 120};
		tsc.numberValues = 2;
		HecDss.open(v7).write(tsc);
		if (v6) {
			HecDSSUtilities dss = new HecDSSUtilities();
			dss.setDSSFileName(v7);
			// convertVersion must return 0 here, or the file under test was never made.
			assertEquals(0, dss.convertVersion(dir.resolve(name).toString()));
		}
		return dir.resolve(name).toFile();
	}

	private static int version(File f) {
		HecDSSUtilities dss = new HecDSSUtilities();
		dss.setDSSFileName(f.getPath());
		return dss.getDssFileVersion();
	}

	@Test
	void convertsComparesAndDeletesTheVersion6File() throws Exception {
		File f = dssFile("basin.dss", true);
		Dss6To7Converter converter = new Dss6To7Converter(Arrays.asList(f));
		converter.setCreateLog(true);
		ProgressBarHandler handler = new ProgressBarHandler(new JProgressBar());
		// convert must return false for this file before the later steps run.
		assertFalse(converter.convert(handler));
		converter.dssCompare(handler);
		converter.deleteSuccessfullyConverted(handler);
		converter.deleteDSCFiles(handler);
		assertEquals(7, version(f));
		// The delete step removes the _v6 copy kept during conversion.
		assertFalse(dir.resolve("basin_v6.dss").toFile().exists());
		// The compare log is written next to the file as basin.6to7.
		String log = new String(Files.readAllBytes(dir.resolve("basin.6to7")));
		assertTrue(log.contains("Files appear to be identical!"), log);
	}

	@Test
	void leavesVersion7AndMissingFilesAlone() throws Exception {
		File f = dssFile("new.dss", false);
		File missing = dir.resolve("missing.dss").toFile();
		Dss6To7Converter converter = new Dss6To7Converter(Arrays.asList(f, missing));
		// A version 7 file and a missing file both pass through convert: no _v6 copy is made and
		// the missing file is not created.
		assertFalse(converter.convert(new ProgressBarHandler(new JProgressBar())));
		assertEquals(7, version(f));
		assertFalse(dir.resolve("new_v6.dss").toFile().exists());
		assertFalse(missing.exists());
	}
}
