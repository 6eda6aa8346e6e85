/*
 * Writes a two-value hourly series to a temporary DSS file, then runs a DataRetriever over three
 * names for a window that holds none of those values. An anonymous subclass keeps the display
 * windows and the error text in lists instead of showing them. The test expects one empty
 * container carrying the record's path name, and one error string that joins the three different
 * failures with newlines.
 */
package hec.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataRetrieverTest
{
	@TempDir
	Path dir;

	@Test
	void missingDataGivesAnEmptySeriesAndOtherFaultsAnError() throws Exception
	{
		String file = dir.resolve("basin.dss").toString();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/B/G/FLOW/01JAN2020/1HOUR/OBS/";
		tsc.numberValues = 2;
		tsc.values = new double[] {1, 2};
		tsc.times = new int[] {new HecTime("01Jan2020 0100").value(), new HecTime("01Jan2020 0200").value()};
		HecDss.open(file).write(tsc);
		// The window opens a day after the last written value at 01Jan2020 0200, so the existing
		// record yields a container with no values rather than an error.
		HecTime start = new HecTime("02Jan2020 0100");
		HecTime end = new HecTime("03Jan2020 0100");
		Vector<DataSetTxTemplate> templates = new Vector<>();
		// Three kinds of failure: an existing file and path with no data in the window, a path in
		// a file that does not exist, and a dotted name with no file, which needs a connected
		// database.
		for (String name : new String[] {file + ":" + tsc.fullName, dir.resolve("none.dss") + ":" + tsc.fullName, "G.FLOW.1HOUR.OBS"})
			templates.add(new DataSetTxTemplate(new DataSetTx(name), start, end));
		List<String> errors = new ArrayList<>();
		List<Vector> windows = new ArrayList<>();
		Vector<TimeSeriesContainer> containers = new Vector<>();
		DataRetriever retriever = new DataRetriever(null, templates, containers, 0)
		{
			@Override
			public void displayData(Vector retrievedTimes, Vector retrievalParameters)
			{
				windows.add(retrievedTimes);
			}

			@Override
			public void showErrors(String error)
			{
				errors.add(error);
			}
		};
		// The retrieval runs on its own thread; join waits up to ten seconds so the asserts see
		// the finished lists.
		retriever.start().join(10000);
		assertEquals(1, containers.size());
		assertEquals(0, containers.get(0).numberValues);
		assertEquals(tsc.fullName, containers.get(0).fullName);
		assertEquals("02JAN2020 0100", ((HecTime) windows.get(0).get(0)).dateAndTime(104));
		assertEquals("Data not found for " + file + ":" + tsc.fullName + "\nNo DSS file " + dir.resolve("none.dss")
			+ "\nNo database is connected to retrieve G.FLOW.1HOUR.OBS", errors.get(0));
	}
}
