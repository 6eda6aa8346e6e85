/*
 * Tests HecFile implementations and path parsing. Files from RmiFileManagerImpl report themselves
 * as networked and are written, read in windows, and appended. SimpleFileOpenerImpl gives local
 * files and lists a directory by wildcard. SimpleHecFileImpl clamps byte reads, sums its content
 * into a checksum, and can be replaced through a data stream. FilePath splits remote and local
 * path strings.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.*;

import hec.server.RmiFileManagerImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HecFileImplTest
{
	@TempDir
	Path dir;

	/**
	 * Counts the lines and checks that line n reads "line n", so a lost or reordered line fails.
	 */
	static int countLines(HecFile f) throws Exception
	{
		int n = 0;
		try (BufferedReader r = f.getBufferedReader())
		{
			for (String line; (line = r.readLine()) != null; n++)
				assertEquals("line " + n, line);
		}
		return n;
	}

	@Test
	void writesReadsAndAppendsThroughTheFileManagerInWindows() throws Exception
	{
		RmiFileManagerImpl fm = new RmiFileManagerImpl();
		String path = dir.resolve("ws/log.txt").toString();
		// openFile returns null before the file exists; newFile creates it.
		assertNull(fm.openFile("me", new Identifier(path)));
		HecFile f = fm.newFile("me", new Identifier(path)).getFile();
		assertTrue(f.isNetworked());
		try (BufferedWriter w = f.getBufferedWriter())
		{
			for (int i = 0; i < 9000; i++)
			{
				w.write("line " + i);
				w.newLine();
			}
		}
		// 9000 lines make more than 65536 bytes, so reading must cross window boundaries.
		assertTrue(f.length() > 2 * 32768, "more than two read windows");
		assertEquals(9000, countLines(f));
		try (BufferedWriter w = f.getAppendedBufferedWriter())
		{
			w.write("line 9000");
			w.newLine();
		}
		// The appended line is seen through a second open of the same path.
		assertEquals(9001, countLines(fm.openFile("me", new Identifier(path)).getFile()));
		// Reads six bytes from offset 7, which the test expects to be the text of the second line.
		assertEquals("line 1", new String(f.getByteArray(7, 6)));
		// A read starting at the end returns an empty array.
		assertEquals(0, f.getByteArray(f.length(), 10).length);
		assertEquals(Files.size(Path.of(path)), f.length());
	}

	@Test
	void openerGivesLocalFilesAndListsByWildcard() throws Exception
	{
		SimpleFileOpenerImpl opener = new SimpleFileOpenerImpl();
		String path = dir.resolve("a.txt").toString();
		HecFile f = opener.createFile(new Identifier(path)).getFile();
		assertFalse(f.isNetworked());
		f.setByteArray("x\n".getBytes());
		f.appendByteArray("y\n".getBytes());
		try (BufferedReader r = opener.openFile(new Identifier(path), false).getFile().getBufferedReader())
		{
			assertEquals("x", r.readLine());
			assertEquals("y", r.readLine());
		}
		new File(dir.toFile(), "b.dat").createNewFile();
		// "*.TXT" matches a.txt but not b.dat, so the match ignores case; the result is the bare
		// file name.
		List ids = opener.getFileList(dir.toString(), "*.TXT");
		assertEquals(1, ids.size());
		assertEquals("a.txt", ((Identifier) ids.get(0)).getPath());
	}

	@Test
	void simpleHecFileClampsReadsAndSumsItsContent() throws Exception
	{
		SimpleHecFileImpl f = new SimpleHecFileImpl(dir.resolve("s.bin").toString());
		assertTrue(f.setByteArray(new byte[] {1, 2, 3, 4}));
		assertTrue(f.appendByteArray(new byte[] {5}));
		// Offset 3 with length 10 is clamped to the 2 bytes left.
		assertArrayEquals(new byte[] {4, 5}, f.getByteArray(3, 10));
		long sum = f.getCheckSum();
		// The checksum stays within 16 bits, and one more byte changes it.
		assertTrue(sum >= 0 && sum <= 0xFFFF);
		f.appendByteArray(new byte[] {6});
		assertNotEquals(sum, f.getCheckSum());
	}

	@Test
	void remoteAndLocalPathsAreParsed()
	{
		FilePath remote = new FilePath("//host:1234/res/dir/a.b.dss");
		assertFalse(remote.getLocal());
		// The //host:port/res prefix becomes the RMI URL and the rest becomes the path.
		assertEquals("//host:1234/res", remote.getRMIUrl());
		assertEquals("dir/a.b.dss", remote.getPathAndFileAndExtension());
		FilePath local = new FilePath("/apps/x.txt");
		assertTrue(local.getLocal());
		assertEquals("/apps/x.txt", local.getPath());
		assertEquals("/apps/x.txt", local.getPathAndFileAndExtension());
	}

	@Test
	void simpleHecFileStreamReplacesItsContentAndReadsPastTheEndAsEmpty() throws Exception
	{
		SimpleHecFileImpl f = new SimpleHecFileImpl(dir.resolve("d.bin").toString());
		assertTrue(f.setByteArray(new byte[] {1, 2, 3, 4}));
		// Offset 10 lies past the 4 stored bytes, so the read is empty.
		assertEquals(0, f.getByteArray(10, 4).length);
		try (java.io.DataOutputStream out = f.getDataOutputStream())
		{
			out.writeByte(9);
		}
		// The data stream replaces the content rather than appending to it.
		assertArrayEquals(new byte[] {9}, f.getByteArray());
	}
}
