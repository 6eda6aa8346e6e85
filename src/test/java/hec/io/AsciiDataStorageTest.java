/*
 * Tests two storage layouts for workspace objects. AsciiDataStorage keeps every object of a class
 * in study/<class>.dat. AsciiSplitDataStorage keeps an index file plus one .adl file per object,
 * named from the class, id and name. AsciiSplitDataStorageConverter moves split data into another
 * storage, deleting the split files only when every object reads back. Each storage starts with
 * init, and objects reach disk on save.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.*;

import hec.model.DataObjectProxy;
import hec.model.ModelForecastAlt;
import hec.server.RmiDataListImpl;
import hec.server.RmiFileManagerImpl;
import hec.server.RmiWorkspaceImpl;
import hec.watershed.model.Gauge;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AsciiDataStorageTest
{
	static final String ALT = "hec.model.ModelForecastAlt";
	static final String GAUGE = "hec.watershed.model.Gauge";

	@TempDir
	Path dir;

	RmiDataListImpl list(String type)
	{
		return new RmiDataListImpl(new RmiWorkspaceImpl(dir.toString(), "me", new RmiFileManagerImpl()), type);
	}

	static ModelForecastAlt alt(String name)
	{
		ModelForecastAlt a = new ModelForecastAlt();
		a.setName(name);
		return a;
	}

	static Gauge gauge(String name, double... readings)
	{
		Gauge g = new Gauge();
		g.setName(name);
		g.readings = readings;
		return g;
	}

	@Test
	void storesListsRemovesAndReadsBackAfterRestart()
	{
		AsciiDataStorage s = new AsciiDataStorage(list(ALT), ALT);
		assertTrue(s.init());
		// Ids start at 1 in an empty storage and count up by one.
		assertEquals(1, s.addNewObject(alt("Upper")));
		assertEquals(2, s.addNewObject(alt("Lower")));
		assertTrue(s.save());
		assertTrue(new File(dir.toFile(), "study/ModelForecastAlt.dat").isFile());

		AsciiDataStorage again = new AsciiDataStorage(list(ALT), ALT);
		assertTrue(again.init());
		assertEquals("Lower", ((ModelForecastAlt) again.loadObject(2, ALT)).getName());
		// Name lookup returns the stored object with the id it was given.
		assertEquals(1, ((ModelForecastAlt) again.loadObject("Upper", ALT)).getId());
		assertNull(again.loadObject("Upper", "hec.model.ModelAlt"), "the class must match exactly");
		assertEquals(2, again.getObjectList(ALT).length);
		assertTrue(again.removeObject(1, ALT));
		// A second removal of the same id finds nothing and returns false.
		assertFalse(again.removeObject(1, ALT));
		assertEquals(3, again.addNewObject(alt("New")), "new ids go past the largest stored id");
	}

	@Test
	void splitStorageKeepsAnIndexAndOneFilePerObject()
	{
		AsciiSplitDataStorage s = new AsciiSplitDataStorage(list(GAUGE), GAUGE);
		assertTrue(s.init());
		s.addNewObject(gauge("North", 1.5, 2));
		s.addNewObject(gauge("South/East"));
		assertTrue(s.save());
		assertTrue(new File(dir.toFile(), "study/Gauge_1_North.adl").isFile());
		// "South/East" with id 2 becomes Gauge_2_South_East.adl, the slash turned into an
		// underscore.
		assertTrue(new File(dir.toFile(), "study/Gauge_2_South_East.adl").isFile(), "a name is one plain file name");

		AsciiSplitDataStorage again = new AsciiSplitDataStorage(list(GAUGE), GAUGE);
		assertTrue(again.init());
		Object[] entries = again.getObjectList(GAUGE);
		assertTrue(entries[0] instanceof DataObjectProxy, "entries not yet loaded are proxies");
		assertArrayEquals(new double[] {1.5, 2}, ((Gauge) again.loadObject(1, GAUGE)).readings);
		assertEquals(2, ((Gauge) again.loadObject("South/East", GAUGE)).getId());
		// Id 9 was never stored, so the lookup returns null.
		assertNull(again.loadObject(9, GAUGE));
		assertTrue(again.backupData(dir.resolve("bak").toString(), null));
		// The backup holds three files: the index and the two object files.
		assertEquals(3, dir.resolve("bak").toFile().list().length);
		assertTrue(dir.resolve("bak/Gauge_2_South_East.adl").toFile().isFile());
	}

	@Test
	void converterMovesASplitStorageIntoAnother() throws Exception
	{
		AsciiSplitDataStorage split = new AsciiSplitDataStorage(list(GAUGE), GAUGE);
		split.init();
		split.addNewObject(gauge("North", 3));
		split.save();

		AsciiDataStorage target = new AsciiDataStorage(list(GAUGE), GAUGE);
		target.init();
		// convert reads the split data through a fresh data list and writes it into target.
		assertTrue(AsciiSplitDataStorageConverter.convert(list(GAUGE), target));
		assertEquals("North", ((Gauge) target.loadObject(1, GAUGE)).getName());
		// A successful conversion removes the split index and object files from the study
		// directory.
		assertFalse(new File(dir.toFile(), "study/Gauge.adl").exists());
		assertFalse(new File(dir.toFile(), "study/Gauge_1_North.adl").exists());
		// The object file survives under study/bak.
		assertTrue(new File(dir.toFile(), "study/bak/Gauge_1_North.adl").exists());
	}

	@Test
	void converterKeepsTheSplitFilesWhenAnObjectCannotBeRead() throws Exception
	{
		AsciiSplitDataStorage split = new AsciiSplitDataStorage(list(GAUGE), GAUGE);
		split.init();
		split.addNewObject(gauge("North", 3));
		split.addNewObject(gauge("South", 4));
		split.save();
		// Rewrites North's file as an object of another class, so it cannot be read back as a
		// Gauge.
		Files.writeString(dir.resolve("study/Gauge_1_North.adl"), "AsciiSerializer=2\n{=hec.model.Other\n}\n");

		AsciiDataStorage target = new AsciiDataStorage(list(GAUGE), GAUGE);
		target.init();
		// One unreadable object makes convert return false.
		assertFalse(AsciiSplitDataStorageConverter.convert(list(GAUGE), target));
		// On failure the index and the other object file stay where they were.
		assertTrue(new File(dir.toFile(), "study/Gauge.adl").exists());
		assertTrue(new File(dir.toFile(), "study/Gauge_2_South.adl").exists());
	}
}
