/*
 * Exercises DbfFile through record sets built from an AsciiSerializableDbfHeader. The main test
 * gets the file from RmiFileManagerImpl under a temporary file root. It then creates the file and
 * appends, updates, queries, deletes and packs records, checking the result string each write or
 * delete returns. The other test appends a record with fewer values than there are columns.
 * Records come from record(), which puts an id, a name, an empty string and "obj" in column order.
 */
package hec.io.dbf;

import static org.junit.jupiter.api.Assertions.*;

import hec.server.RmiFileManagerImpl;

import java.io.Serializable;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The steps of hec.examples.DbfFileExample, on a file that a file manager hands out. */
class DbfFileTest
{
	@TempDir
	Path dir;

	/**
	 * A null recNo asks for an append; a number targets an existing record, as the writes below
	 * show.
	 */
	static DbfRecord record(Integer recNo, int id, String name)
	{
		return new DbfRecord(recNo, new Vector(Arrays.asList(id, name, "", "obj")));
	}

	@Test
	void recordsWrittenQueriedDeletedAndPacked() throws Exception
	{
		// The file root property is set only around construction and cleared in finally, so it
		// cannot reach other tests even if newFile throws.
		System.setProperty("hec.server.fileRoot", dir.toString());
		DbfFile dbf;
		try
		{
			// newFile returns an Identifier whose getFile is cast to DbfFile; the file on disk
			// does not exist until createDbfFile.
			dbf = (DbfFile) new RmiFileManagerImpl().newFile("me", new DbfIdentifier("apps/test2.dbf")).getFile();
		}
		finally
		{
			System.clearProperty("hec.server.fileRoot");
		}
		assertFalse(dbf.exists());
		AsciiSerializableDbfHeader header = new AsciiSerializableDbfHeader();
		dbf.createDbfFile(header, header.getTag4infoContainer());
		assertTrue(dbf.exists());
		assertEquals(0, dbf.getHeader().getNumRecords());

		DbfRecordSet set = header.buildDbfRecordSet();
		// These three appends get record numbers 1, 2 and 3 in order, whatever their ids 4, 2 and
		// 1.
		for (int id : new int[] {4, 2, 1})
			set.add(record(null, id, "n" + id));
		// Record 5 does not exist, so this write reports "record 5 not found" instead of creating
		// it.
		set.add(record(5, 5, "none"));
		// A second append with id 2 is refused with a result starting "record new not written", so
		// the id column acts as a unique key.
		set.add(record(null, 2, "twice"));
		java.util.List<String> written = dbf.writeRecords(set).getResults();
		assertEquals(Arrays.asList("record 1 appended", "record 2 appended", "record 3 appended", "record 5 not found"),
				written.subList(0, 4));
		assertTrue(written.get(4).startsWith("record new not written"));
		DbfRecordSet update = header.buildDbfRecordSet();
		// Updates record 1 in place, changing its id from 4 to 3.
		update.add(record(1, 3, "three"));
		dbf.writeRecords(update);

		DbfRecordSet all = dbf.queryRecords(header.buildDbfRecordIdQuery());
		// The id query returns records in id order: ids 1, 2 and 3 belong to records 3, 2 and 1.
		assertEquals(Arrays.asList(3, 2, 1), all.getRecords().stream().map(DbfRecord::getRecNo).toList());
		// Position 2 is record 1, whose name column now holds "three" after the update.
		assertEquals("three", all.getRecords().get(2).getValues().get(1));

		// Deletion is by key value: key 2 matches record 2, and key 5 matches nothing.
		DbfResultSet deleted = dbf.deleteRecords(header.buildDbfRecordIndexSet(new Serializable[] {2, 5}));
		assertEquals(Arrays.asList("record 2 (key 2) deleted", "key 5 not found"), deleted.getResults());
		// Deleting only marks the record, so the count stays 3 until pack removes it and leaves 2.
		assertEquals(3, dbf.getHeader().getNumRecords());
		assertTrue(dbf.pack());
		assertEquals(2, dbf.getHeader().getNumRecords());
		assertEquals(2, dbf.queryRecords(header.buildDbfRecordIdQuery()).getRecords().size());
	}

	@Test
	void columnsLeftOutOfAnAppendedRecordAreBlank() throws Exception
	{
		DbfFile dbf = new DbfFile(dir.resolve("short.dbf").toString());
		AsciiSerializableDbfHeader header = new AsciiSerializableDbfHeader();
		dbf.createDbfFile(header, header.getTag4infoContainer());
		DbfRecordSet set = header.buildDbfRecordSet();
		set.add(record(null, 1, "full"));
		// A record carrying only its id; the name column must read back as an empty string.
		set.add(new DbfRecord(null, new Vector(Arrays.asList(2))));
		dbf.writeRecords(set);
		DbfRecordSet all = dbf.queryRecords(header.buildDbfRecordIdQuery());
		assertEquals("", all.getRecords().get(1).getValues().get(1));
	}
}
