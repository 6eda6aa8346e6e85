/*
 * Runs the example's main twice with System.out captured and hec.server.fileRoot set to a
 * temporary folder. The first run must report creating, appending, deleting and packing, and leave
 * test2.dbf beneath that root; the second run must find both files already there.
 */
package hec.examples;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The example's main outside a client application: local file manager under hec.server.fileRoot. */
class DbfFileExampleTest
{
	@TempDir
	Path dir;

	/**
	 * The finally block puts System.out and the property back even when main throws, so later
	 * tests are not affected.
	 */
	String run()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		System.setProperty("hec.server.fileRoot", dir.toString());
		try
		{
			DbfFileExample.main(new String[0]);
		}
		finally
		{
			System.clearProperty("hec.server.fileRoot");
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	void createsAppendsDeletesAndPacksThenFindsTheFilesAgain()
	{
		String first = run();
		assertTrue(first.contains("test2.dbf created."), first);
		assertTrue(first.contains("record 1 appended"));
		assertTrue(first.contains("record 5 not found"));
		assertTrue(first.contains("record 1 (key 2) deleted"));
		assertTrue(first.contains("0 record(s)"));
		assertTrue(first.contains("Dbf File Packed."));
		// The example's own path is looked up beneath the temporary root that the property named.
		assertTrue(Files.exists(dir.resolve("j:/dev/apps/test2.dbf")));
		String second = run();
		assertTrue(second.contains("test1.dbf already exists."), second);
		assertTrue(second.contains("test2.dbf already exists."));
	}
}
