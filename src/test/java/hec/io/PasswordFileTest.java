/*
 * Tests PasswordFile, a lock-guarded store of user and password entries keyed by an id. The tests
 * add, replace and delete entries, then reopen the file to check what was written. They also check
 * that a second writer is refused while the lock file exists. Other tests read a hand-written
 * version 1.0 file and expect it reported as version 2.0, and check that an entry added to a file
 * holding only a comment survives a reopen. Each test works in its own JUnit temporary directory,
 * so neither data files nor lock files carry over between tests.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.*;

import hec.lang.PasswordFileEntry;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PasswordFileTest
{
	@TempDir
	Path dir;

	@Test
	void addReplaceDeleteAndGetEntries() throws Exception
	{
		String name = dir.resolve("pw.txt").toString();
		// Opening with true takes the pw.lck lock that the lock test checks; close releases it
		// before the file is opened again below.
		PasswordFile pf = new PasswordFile(name, true);
		assertTrue(pf.add("db", "alice", "s3cret"));
		assertFalse(pf.add("db", "bob", "x"), "an id is added once");
		assertTrue(pf.add("mail", "bob", "pw"));
		assertTrue(pf.writeFile());
		pf.close();
		// The check reads the bytes on disk after writeFile and close, so it sees the stored form
		// rather than the entries held in memory.
		assertFalse(Files.readString(Path.of(name)).contains("alice"), "entries are not plain text");

		// Reopened with false, replace and delete act on entries read back from disk, so both ids
		// must have been saved by the earlier writeFile.
		pf = new PasswordFile(name, false);
		assertTrue(pf.replace("db", "alice", "new"));
		assertTrue(pf.delete("mail"));
		assertNull(pf.getEntry("mail"));
		assertNull(pf.getEntry("nosuch"));
		PasswordFileEntry e = pf.getEntry("db");
		assertEquals("alice", e.getUserName());
		assertEquals("new", e.getPassword());
	}

	@Test
	void lockFileKeepsASecondWriterOutUntilClosed() throws Exception
	{
		String name = dir.resolve("pw.txt").toString();
		PasswordFile first = new PasswordFile(name, true);
		// The lock file takes the data file's base name with .lck in the same directory: pw.txt
		// gives pw.lck.
		assertTrue(new File(dir.toFile(), "pw.lck").exists());
		// A second open with true while pw.lck exists must fail with IOException rather than share
		// the file.
		assertThrows(IOException.class, () -> new PasswordFile(name, true));
		first.close();
		assertFalse(new File(dir.toFile(), "pw.lck").exists());
		// Once close has removed the lock, opening with true works again; closing it at once
		// leaves no lock behind.
		new PasswordFile(name, true).close();
	}

	@Test
	void versionOneFileWithWrappedBase64IsReadAndUpgraded() throws Exception
	{
		// version 1.0: rot13 of base64 of "user|password"; the old encoder broke its output at 76
		// characters, and the decoder skips such breaks (kept on the entry's line here as a tab)
		String b64 = Base64.getMimeEncoder().encodeToString("carol|a-long-password-that-wraps-the-line-of-base64-output".getBytes());
		// The password is long enough that the MIME encoder wraps its output at 76 characters;
		// without a CRLF the test would not exercise break skipping.
		assertTrue(b64.contains("\r\n"));
		StringBuilder rot = new StringBuilder();
		// ROT13 on letters only, keeping case: 'a' gives 'n', and 'Z' gives (25 + 13) % 26 = 12
		// past 'A', which is 'M'. Digits, '+', '/', '=' and the tab pass unchanged.
		for (char c : b64.replace("\r\n", "\t").toCharArray())
			rot.append(Character.isLetter(c) ? (char) ((Character.toLowerCase(c) - 'a' + 13) % 26 + (Character.isUpperCase(c) ? 'A' : 'a')) : c);
		Path p = dir.resolve("old.txt");
		// The file holds a comment line, a version line and one entry line of the form id|encoded.
		Files.writeString(p, "# comment\nv1.0\nsrv|" + rot + "\n");
		PasswordFile pf = new PasswordFile(p.toString(), false);
		// Opening an old file upgrades it, so getVersion already reports v2.0 with nothing written
		// back.
		assertEquals("v2.0", pf.getVersion());
		assertEquals("carol", pf.getEntry("srv").getUserName());
		assertEquals("a-long-password-that-wraps-the-line-of-base64-output", pf.getEntry("srv").getPassword());
	}

	@Test
	void entryAddedToACommentOnlyFileIsKept() throws Exception
	{
		Path p = dir.resolve("notes.txt");
		Files.writeString(p, "# passwords\n");
		PasswordFile pf = new PasswordFile(p.toString(), false);
		assertTrue(pf.add("db", "dave", "pw"));
		assertEquals("dave", new PasswordFile(p.toString(), false).getEntry("db").getUserName());
	}
}
