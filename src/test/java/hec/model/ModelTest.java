/*
 * Round-trips a ModelVariable through its text form. It reads ManagerProxy blocks into
 * ModelManagers built with and without a workspace in a temp folder, and checks that a block cut
 * off before its end marker adds nothing. It also steps the monthly, weekly and no-repeat
 * intervals to their next pair of times.
 */
package hec.model;

import static org.junit.jupiter.api.Assertions.*;

import hec.heclib.util.HecTime;
import hec.server.RmiFileManagerImpl;
import hec.server.RmiWorkspaceImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelTest
{
	@TempDir
	Path dir;

	@Test
	void modelVariableWritesAndReadsItsKeys() throws Exception
	{
		// The first, second and fourth arguments come back as object type, name and parameter id
		// after the read.
		ModelVariable v = new ModelVariable("Reservoir", "Pool", 2, 5);
		v.setViewportIndex(1);
		StringWriter sw = new StringWriter();
		BufferedWriter w = new BufferedWriter(sw);
		assertTrue(v.write(w));
		w.flush();
		// The text must open with the begin marker that read looks for.
		assertTrue(sw.toString().startsWith(ModelVariable.MODEL_VARIABLE_BEGIN));
		ModelVariable r = new ModelVariable();
		assertTrue(r.read(new BufferedReader(new StringReader(sw.toString()))));
		assertEquals("Pool", r.getName());
		assertEquals("Reservoir", r.getObjectType());
		assertEquals(5, r.getParamId());
		assertEquals(1, r.getViewportIndex());
	}

	@Test
	void modelManagerReadsProxiesAndOpensTheirFiles() throws Exception
	{
		File data = Files.writeString(dir.resolve("alpha.dat"), "x").toFile();
		// Two proxy blocks: Alpha points at a file that exists, and Gone at none.dat, which is
		// never created.
		String text = "ManagerProxy\nName=Alpha\nPath=" + data + "\nDescription=first\nClass=hec.model.ModelManager\nManagerProxyEnd\n"
			+ "ManagerProxy\nName=Gone\nPath=" + dir.resolve("none.dat") + "\nManagerProxyEnd\n";
		ModelManager m = new ModelManager(new RmiWorkspaceImpl(dir.toString(), "me", new RmiFileManagerImpl()), "models");
		m.read(new BufferedReader(new StringReader(text)));
		assertEquals(1, m.getProxyList().size(), "a proxy whose file isn't there is left out");
		ManagerProxy p = (ManagerProxy) m.getProxyList().get(0);
		assertEquals("Alpha", p.getName());
		assertEquals("first", p.getDescription());
		assertEquals("hec.model.ModelManager", p.getClassName());
		// Alpha is the only proxy kept, so its index is 0, and its time is taken from its file's
		// last-modified time.
		assertEquals(0, p.getIndex());
		assertEquals(data.lastModified(), p.getLastModifiedTime());
		assertNotNull(p.getId().getFile());

		// A manager made with no workspace keeps neither proxy from the same text.
		ModelManager alone = new ModelManager();
		alone.read(new BufferedReader(new StringReader(text)));
		assertEquals(0, alone.getProxyList().size());
	}

	@Test
	void modelManagerFileCutBeforeTheProxyEndAddsNoProxy() throws Exception
	{
		ModelManager m = new ModelManager(new RmiWorkspaceImpl(dir.toString(), "me", new RmiFileManagerImpl()), "models");
		// The text ends before ManagerProxyEnd.
		m.read(new BufferedReader(new StringReader("ManagerProxy\nName=Alpha\n")));
		assertEquals(0, m.getProxyList().size());
	}

	@Test
	void repeatIntervalsGiveTheNextTimes()
	{
		HecTime[] times = new HecTime[2];
		MonthlyRepeatInterval monthly = new MonthlyRepeatInterval();
		// Both starting times move by the same whole months past 15 Feb: 10 Jan becomes 10 Mar and
		// 1 Jan becomes 1 Mar.
		monthly.getNextTime(new HecTime("10Jan2020 0000"), new HecTime("15Feb2020 0000"), new HecTime("01Jan2020 0000"), null, times);
		assertEquals(new HecTime("10Mar2020 0000").value(), times[0].value());
		assertEquals(new HecTime("01Mar2020 0000").value(), times[1].value());

		WeeklyRepeatInterval weekly = new WeeklyRepeatInterval();
		// With a repeat of 2 weeks, 1 Jan 06:00 steps to 15 Jan and then 29 Jan, the first time
		// after 20 Jan, and 2 Jan moves the same 28 days to 30 Jan.
		weekly._repeatNumber = 2;
		weekly.getNextTime(new HecTime("01Jan2020 0600"), new HecTime("20Jan2020 0000"), new HecTime("02Jan2020 0600"), null, times);
		assertEquals(new HecTime("29Jan2020 0600").value(), times[0].value());
		assertEquals(new HecTime("30Jan2020 0600").value(), times[1].value());

		// With no repeat, both times come back undefined even though every input is null.
		new NoRepeatInterval().getNextTime(null, null, null, null, times);
		assertFalse(times[0].isDefined() || times[1].isDefined());
		assertEquals(3, monthly.getRepeatType());
	}
}
