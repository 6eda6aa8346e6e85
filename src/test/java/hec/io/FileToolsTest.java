/*
 * Covers several file tools. GridCellFile reads subbasin grid cells, and FileMonitor polls files
 * and calls listeners on change. LogFileNamer names log files and gives rollover times;
 * JavaDocParser cuts field sections from an HTML page under the javaDocHome property.
 * FileLineExtract sends keyword lines to a Manager. TimeSeriesRetrieveSpec turns text bounds into
 * timestamps in a time zone.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.*;

import hec.model.Manager;
import hec.server.RemoteWrapper;
import hec.server.RmiFileManagerImpl;
import hec.server.RmiWorkspaceImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileToolsTest
{
	@TempDir
	Path dir;

	@Test
	void gridCellFileReadsBasinsInFixedAndGivenParameterOrder() throws Exception
	{
		GridCellFile f = new GridCellFile();
		// The second GRIDCELL line has only three numbers, so Upper ends up with one cell.
		assertTrue(f.readFile(new BufferedReader(new StringReader(
			"SUBBASIN Upper\nGRIDCELL 10 20 5.5 1.0\nGRIDCELL 1 2 3\nEND\n"))));
		// Entries are looked up by the upper-case subbasin name.
		assertEquals(1, f.getEntry("UPPER").getCells().size());
		f.readFile(new BufferedReader(new StringReader(
			"PARAMETER ORDER: Area Xcoord Ycoord TravelLength\nSUBBASIN East\nGRIDCELL 2.5 7 8 9.75\nEND\n")));
		// The header maps the columns in order: Area 2.5, Xcoord 7, Ycoord 8, TravelLength 9.75.
		assertEquals("x=7 y=8 travel=9.75 area=2.5", f.getEntry("EAST").getCells().get(0).toString().trim());
	}

	@Test
	void fileMonitorTellsListenersOfChanges() throws Exception
	{
		File a = Files.writeString(dir.resolve("a.txt"), "1").toFile();
		File b = dir.resolve("b.txt").toFile();
		List<File> changed = new CopyOnWriteArrayList<File>();
		FileListener listener = changed::add;
		FileMonitor m = new FileMonitor(20);
		m.addFile(a, listener);
		// b does not exist yet; creating it later must count as a change.
		m.addFile(b, listener);
		Thread.sleep(100);
		// Unchanged files produce no calls.
		assertTrue(changed.isEmpty());
		// Moving a's modification time ahead by 5000 ms counts as a change without rewriting the
		// file.
		a.setLastModified(a.lastModified() + 5000);
		Files.writeString(b.toPath(), "new");
		// Waits up to 100 steps of 20 ms for both reports.
		for (int i = 0; i < 100 && changed.size() < 2; i++)
			Thread.sleep(20);
		assertTrue(changed.contains(a) && changed.contains(b), changed.toString());
		Thread.sleep(100);
		changed.clear();
		Thread.sleep(100);
		// Once the files stop changing, the monitor reports them no more.
		assertTrue(changed.isEmpty(), "files that no longer change are not reported");
		m.stop();
	}

	@Test
	void logFileNamesAndNextRolloverTimes() throws Exception
	{
		long now = System.currentTimeMillis();
		SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd");
		day.setTimeZone(TimeZone.getTimeZone("UTC"));
		LogFileNamer namer = new LogFileNamer("logs", "app", "dy", false);
		assertEquals("logs/app.dy." + day.format(new Date(now)) + ".utc", namer.getNewFilename(now));
		// The next daily file starts at the next UTC day boundary, (now / 86400000 + 1) *
		// 86400000.
		assertEquals((now / 86400000 + 1) * 86400000, namer.getTimeForNextFile());
		LogFileNamer hourly = new LogFileNamer("logs", "app", "hr", true);
		hourly.getNewFilename(now);
		assertEquals((now / 3600000 + 1) * 3600000, hourly.getTimeForNextFile());
		// "min" is not an accepted period, so the constructor throws.
		assertThrows(IllegalArgumentException.class, () -> new LogFileNamer("logs", "app", "min", true));
	}

	@Test
	void javaDocParserCutsAFieldSectionFromThePage() throws Exception
	{
		Path page = dir.resolve("hec/io/SearchMessage.html");
		Files.createDirectories(page.getParent());
		// The page sits at the class's package path under javaDocHome, with the field anchored by
		// its name.
		Files.writeString(page, "<HTML>\n<A NAME=\"_word\"><!-- --></A><H3>_word</H3>\n<PRE>\nprivate String _word</PRE>\n<DL>the word</DL>\n</HTML>\n");
		System.setProperty("javaDocHome", dir + "/");
		JavaDocParser p = JavaDocParser.createParser(SearchMessage.class);
		// The field syntax is the line after <PRE>, up to and including </PRE>.
		assertEquals("private String _word</PRE>", p.getFieldSyntax(SearchMessage.class.getDeclaredField("_word")));
		assertTrue(p.getJavaDocUrl(SearchMessage.class.getDeclaredField("_word")).endsWith("SearchMessage.html#_word"));
		// System properties are JVM-wide, so this one is cleared once the checks pass.
		System.clearProperty("javaDocHome");
	}

	@Test
	void fileLineExtractSendsKeywordLinesToTheManager() throws Exception
	{
		Path log = Files.writeString(dir.resolve("run.log"), "ERROR disk full\nnote: fine\nWARN slow\nplain\n");
		List<String> got = new ArrayList<String>();
		Manager m = new Manager("runs")
		{
			public void printErrorMessage(String s) { got.add("E " + s); }
			public void printWarningMessage(String s) { got.add("W " + s); }
			public void printMessage(String s) { got.add("M " + s); }
		};
		m.setWorkspace(new RemoteWrapper(new RmiWorkspaceImpl(dir.toString(), "me", new RmiFileManagerImpl())));
		// Levels 0, 1 and 2 map to the error, warning and plain message calls; "plain" has no
		// keyword and is dropped.
		new FileLineExtract(log.toString(), m, List.of(new SearchMessage("ERROR", 0), new SearchMessage("WARN", 1), new SearchMessage("note", 2)));
		// Messages arrive in the file's line order.
		assertEquals(List.of("E ERROR disk full", "M note: fine", "W WARN slow"), got);
	}

	@Test
	void timeSeriesRetrieveSpecKeepsExclusiveBoundsAndTimestamps()
	{
		TimeSeriesRetrieveSpec spec = new TimeSeriesRetrieveSpec().timeZone("UTC")
			.startTime("01Jan2020 0100").endTime("02Jan2020 0000");
		// 1577840400000 is 3600000 ms past a UTC day boundary, the 0100 start read in UTC.
		assertEquals(1577840400000L, spec.startTimestamp().getTime());
		// The exclusive start is one minute after the given start: 0100 becomes 0101.
		assertEquals(new TimeSeriesRetrieveSpec().startTime("01Jan2020 0101").startTime(), spec.exclusiveStartTime());
		// The exclusive end is one minute before the given end: 0000 becomes 2359 of the previous
		// day.
		assertEquals(new TimeSeriesRetrieveSpec().endTime("01Jan2020 2359").endTime(), spec.exclusiveEndTime());
		TimeSeriesRetrieveSpec eastern = new TimeSeriesRetrieveSpec(spec).timeZone("America/New_York");
		// New York is five hours behind UTC at that time, so the same wall time lies 5 * 3600000
		// ms later.
		assertEquals(1577840400000L + 5 * 3600000, eastern.startTimestamp().getTime());
		// Asking for the end time before one is set throws.
		assertThrows(IllegalArgumentException.class, () -> new TimeSeriesRetrieveSpec().endTime());
	}

	@Test
	void logFileNameAndRolloverFollowTheGivenTime() throws Exception
	{
		LogFileNamer daily = new LogFileNamer("logs", "app", "dy", false);
		assertEquals("logs/app.dy.2020.01.01.utc", daily.getNewFilename(1577840400000L));
		// 1577840400000 is one hour past a UTC day boundary, so the next file starts 23 hours
		// later: 1577840400000 + 82800000 = 1577923200000.
		assertEquals(1577923200000L, daily.getTimeForNextFile());
		// Hourly names add the hour, here 01, after the date.
		assertEquals("logs/app.hr.2020.01.01.01.utc", new LogFileNamer("logs", "app", "hr", false).getNewFilename(1577840400000L));
	}

	@Test
	void retrieveSpecWithoutAZoneIsCopied()
	{
		TimeSeriesRetrieveSpec spec = new TimeSeriesRetrieveSpec().startTime("01Jan2020 0100");
		// Without a zone, the copy's start timestamp matches the UTC value asserted above.
		assertEquals(1577840400000L, new TimeSeriesRetrieveSpec(spec).startTimestamp().getTime());
	}
}
