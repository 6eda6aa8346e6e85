/*
 * Drives AsciiDBFDataStorage for Gauge objects in a temporary workspace built from
 * RmiWorkspaceImpl and RmiDataListImpl. Added objects get consecutive ids and load at once, but
 * the object list counts them only after save. Later instances reopen study/Gauge.dbf to find,
 * update, remove and reload objects. Other tests check that a write from outside makes the data
 * list reload, and that storing fails when the study directory cannot be made.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.*;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Field4double;
import codebase.Field4stringBuffer;

import hec.server.RmiDataListImpl;
import hec.server.RmiFileManagerImpl;
import hec.server.RmiWorkspaceImpl;
import hec.watershed.model.Gauge;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Objects;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AsciiDBFDataStorageTest
{
	static final String GAUGE = "hec.watershed.model.Gauge";

	/**
	 * The interval must be set before the class loads, so it goes in a static block that runs
	 * before any test.
	 */
	static
	{
		// read when AsciiDBFDataStorage is loaded
		System.setProperty("Codebase.FileMonitorInterval", "100");
	}

	@TempDir
	Path dir;

	RmiDataListImpl list()
	{
		return new RmiDataListImpl(new RmiWorkspaceImpl(dir.toString(), "me", new RmiFileManagerImpl()), GAUGE);
	}

	static Gauge gauge(String name, double... readings)
	{
		Gauge g = new Gauge();
		g.setName(name);
		g.readings = readings;
		return g;
	}

	static long count(DataStorage s)
	{
		return Arrays.stream(s.getObjectList(GAUGE)).filter(Objects::nonNull).count();
	}

	@Test
	void gaugesKeptInTheWorkspace()
	{
		AsciiDBFDataStorage s = new AsciiDBFDataStorage(list(), GAUGE);
		assertTrue(s.init());
		long a = s.addNewObject(gauge("Upper", 1, 2));
		long b = s.addNewObject(gauge("Lower", 3));
		assertEquals(a + 1, b);
		assertEquals("Upper", ((Gauge) s.loadObject(a, GAUGE)).getName());
		// Unsaved additions do not yet appear in the object list.
		assertEquals(0, count(s));
		assertTrue(s.save());
		assertEquals(2, count(s));
		assertEquals(new File(dir.toFile(), "study/Gauge.dbf").getPath(), s.getFilename());

		AsciiDBFDataStorage again = new AsciiDBFDataStorage(list(), GAUGE);
		// The lowercase "upper" finds "Upper", so name lookup ignores case.
		Gauge upper = (Gauge) again.loadObject("upper", GAUGE);
		assertEquals(a, upper.getId());
		assertArrayEquals(new double[] {1, 2}, upper.readings);
		upper.readings = new double[] {5};
		assertTrue(again.storeObject(upper));
		assertArrayEquals(new double[] {5}, ((Gauge) again.loadObject(a, GAUGE)).readings);

		assertTrue(again.removeObject(b, GAUGE));
		assertNull(again.loadObject(b, GAUGE));
		assertNull(again.loadObject("Lower", GAUGE));
		// Reload drops the unsaved removal, so b comes back until the second removal is saved.
		assertTrue(again.reload());
		assertNotNull(again.loadObject(b, GAUGE));
		assertTrue(again.removeObject(b, GAUGE));
		assertTrue(again.save());
		again.init();
		again.compress();
		again.workspaceClosing();

		AsciiDBFDataStorage third = new AsciiDBFDataStorage(list(), GAUGE);
		assertEquals(1, count(third));
		assertNull(third.loadObject(b, GAUGE));
		// With b removed and saved, the next id follows the largest remaining id, a, and gives a+1
		// again.
		assertEquals(a + 1, third.addNewObject(gauge("New")));
	}

	@Test
	void outsideChangeReloadsTheDataList() throws Exception
	{
		System.setProperty("Codebase.MonitorFile", "true");
		try
		{
			RmiDataListImpl list = list();
			AsciiDBFDataStorage s = new AsciiDBFDataStorage(list, GAUGE);
			list.setStorage(s);
			s.addNewObject(gauge("one"));
			assertTrue(s.save());
			// Waits past the save before the outside write; reloads counted up to this point are
			// taken as the baseline.
			Thread.sleep(1100);
			// a poll between the save's write and its recorded write time may reload once
			int afterSave = list.getReloadCount();
			Data4jni outside = new Data4jni(new Code4jni(), s.getFilename());
			outside.top();
			// The outside edit rewrites the top record's name and id through the codebase field
			// classes.
			new Field4stringBuffer(outside, "F_NAME").set(new StringBuffer("ONE"));
			new Field4double(outside, "F_ID").set(1.0);
			outside.update();
			outside.close();
			// Polls for up to 5 seconds in 100 ms steps for the reload count to rise.
			for (int i = 0; i < 50 && list.getReloadCount() == afterSave; i++)
				Thread.sleep(100);
			assertTrue(list.getReloadCount() > afterSave);
		}
		finally
		{
			System.clearProperty("Codebase.MonitorFile");
		}
	}

	@Test
	void storingWhereNoFileCanBeMadeReportsFailure() throws Exception
	{
		// A plain file named study blocks the study directory, so storeObject returns false.
		assertTrue(new File(dir.toFile(), "study").createNewFile());
		assertFalse(new AsciiDBFDataStorage(list(), GAUGE).storeObject(gauge("Upper", 1)));
	}
}
