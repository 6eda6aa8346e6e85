/*
 * Runs the data retriever thread over a list of templates and collects what it hands back through
 * its two callbacks, displayData and showErrors, in place of windows. The first test mixes a DSS
 * record with no values in the window, a missing DSS file and a database id with no connection. It
 * checks that only the record yields a container, an empty one, while the other two are reported
 * together in one error string. The second test points the database at a DSS file whose series
 * spans two monthly blocks and checks that a retrieval returns it joined.
 */
package hec.db;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.data.tx.DataSetTx;
import hec.data.tx.DataSetTxTemplate;
import hec.heclib.dss.HecDss;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.server.DbiHandlerImpl;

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
		// The window is the day after the stored values, so the record exists but has nothing in
		// range.
		HecTime start = new HecTime("02Jan2020 0100");
		HecTime end = new HecTime("03Jan2020 0100");
		Vector<DataSetTxTemplate> templates = new Vector<>();
		for (String name : new String[] {file + ":" + tsc.fullName, dir.resolve("none.dss") + ":" + tsc.fullName, "G.FLOW.1HOUR.OBS"})
			templates.add(new DataSetTxTemplate(new DataSetTx(name), start, end));
		List<String> errors = new ArrayList<>();
		List<Vector> windows = new ArrayList<>();
		Vector<TimeSeriesContainer> containers = new Vector<>();
		// No database handler is given, so the database id can only fail.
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
		// start returns the running thread; join waits at most 10 s.
		retriever.start().join(10000);
		assertEquals(1, containers.size());
		assertEquals(0, containers.get(0).numberValues);
		assertEquals(tsc.fullName, containers.get(0).fullName);
		// displayData gets the retrieved times, whose first entry is the window start.
		assertEquals("02JAN2020 0100", ((HecTime) windows.get(0).get(0)).dateAndTime(104));
		// The errors come in one call, joined by newlines in template order.
		assertEquals("Data not found for " + file + ":" + tsc.fullName + "\nNo DSS file " + dir.resolve("none.dss")
			+ "\nNo database is connected to retrieve G.FLOW.1HOUR.OBS", errors.get(0));
	}
	@Test
	void aSeriesStoredInTwoBlocksComesBackWhole() throws Exception
	{
		String file = dir.resolve("db.dss").toString();
		// Block 0 holds 2300 on 31 Jan and the next hour (values 1, 2); block 1 holds 0100 and
		// 0200 on 1 Feb (values 3, 4).
		int jan = new HecTime("31Jan2021 2300").value();
		for (int b = 0; b < 2; b++)
		{
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.fullName = "/RIVER/GAGE7/FLOW/" + (b == 0 ? "01JAN2021" : "01FEB2021") + "/1HOUR/OBS/";
			tsc.numberValues = 2;
			tsc.values = new double[] {2 * b + 1, 2 * b + 2};
			tsc.times = new int[] {jan + 120 * b, jan + 120 * b + 60};
			HecDss.open(file).write(tsc);
		}
		System.setProperty("hec.server.dbFile", file);
		try
		{
			String id = "GAGE7.FLOW.1HOUR.OBS";
			Vector<DataSetTxTemplate> templates = new Vector<>();
			// A template with empty start and end times returns all four values across both
			// blocks; the window ending at 01Feb2021 0000 returns only 1 and 2.
			templates.add(new DataSetTxTemplate(new DataSetTx(id), new HecTime(), new HecTime()));
			templates.add(new DataSetTxTemplate(new DataSetTx(id), new HecTime("01Jan2021 0100"), new HecTime("01Feb2021 0000")));
			Vector<TimeSeriesContainer> containers = new Vector<>();
			new DataRetriever(new DbiHandlerImpl(), templates, containers, 0)
			{
				@Override
				public void displayData(Vector retrievedTimes, Vector retrievalParameters)
				{
				}

				@Override
				public void showErrors(String error)
				{
				}
			}.start().join(10000);
			assertArrayEquals(new double[] {1, 2, 3, 4}, containers.get(0).values);
			assertArrayEquals(new double[] {1, 2}, containers.get(1).values);
		}
		finally
		{
			// The property is cleared even on failure, so other tests don't read this file as
			// their database.
			System.clearProperty("hec.server.dbFile");
		}
	}
}
