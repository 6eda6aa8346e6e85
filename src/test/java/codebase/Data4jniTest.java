/*
 * Tests the DBF engine on a table with a numeric, a character and a memo field and two tags,
 * created fresh in a temporary folder for each test. The tests cover seeking by tag, refusing a
 * duplicate key, deleted records that stay until pack, queries that skip deleted rows, and memos
 * kept as text and as bytes. The memo test checks its results by reopening the file and by reading
 * it with javadbf.
 */
package codebase;

import static org.junit.jupiter.api.Assertions.*;

import com.linuxense.javadbf.DBFReader;
import com.linuxense.javadbf.DBFRow;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules of the DBF engine that the storages rest on. */
class Data4jniTest
{
	@TempDir
	Path dir;

	String path()
	{
		return dir.resolve("t.dbf").toString();
	}

	/**
	 * The records are appended out of key order (3, then 1, then 2), so record numbers and tag
	 * order differ: the record with ID 3 is record 1, and T_ID's top is ID 1.
	 */
	Data4jni table() throws Exception
	{
		Field4info fields = new Field4info();
		fields.add("ID", 'N', 10, 0, false);
		fields.add("NAME", 'C', 20, 0, true);
		fields.add("MEMO", 'M', 10, 0, true);
		Tag4info tags = new Tag4info();
		// The test shows that T_ID refuses a second record with the same ID on append. T_NAME keys
		// on the upper-cased name, so a seek on it needs an upper-case key such as NAME3.
		tags.add("T_ID", "ID", "", (byte) 20, false);
		tags.add("T_NAME", "UPPER(NAME)", "", (byte) 0, false);
		Data4jni d = new Data4jni(new Code4jni());
		d.create(path(), fields, tags);
		for (int id : new int[] {3, 1, 2})
			append(d, id, "name" + id, null);
		return d;
	}

	/**
	 * Fills the record buffer field by field, then appends it as a new record; a null memo is
	 * stored as an empty byte array.
	 */
	static void append(Data4jni d, int id, String name, byte[] memo) throws Exception
	{
		new Field4double(d, "ID").set((double) id);
		new Field4stringBuffer(d, "NAME").set(new StringBuffer(name));
		new Field4byteArray(d, "MEMO").set(memo == null ? new byte[0] : memo);
		d.append();
	}

	@Test
	void seekByTagAndUniqueKey() throws Exception
	{
		Data4jni d = table();
		d.select("T_ID");
		assertEquals(0, d.top());
		assertEquals(1.0, new Field4double(d, "ID").get());
		assertEquals(0, d.seek("2"));
		assertEquals("name2", new Field4stringBuffer(d, "NAME").get().toString());
		// A found key returns 0; a key beyond every ID in the tag returns 3.
		assertEquals(3, d.seek("9"));
		d.select("T_NAME");
		assertEquals(0, d.seek("NAME3"));
		assertEquals(1, d.recNo());
		assertThrows(Error4tagName.class, () -> d.select("NONE"));
		assertThrows(Error4unique.class, () -> append(d, 2, "again", null));
		assertEquals(3, d.recCount());
	}

	@Test
	void deletedRecordsStayUntilPack() throws Exception
	{
		Data4jni d = table();
		d.select("T_ID");
		assertEquals(0, d.seek("1"));
		new Field4deleteFlag(d).set(true);
		d.update();
		assertEquals(3, d.recCount());
		// Once the record is deleted, the seek for 1 no longer returns 0: it returns 2 and stops
		// on the next key, ID 2.
		assertEquals(2, d.seek("1"));
		assertEquals(2.0, new Field4double(d, "ID").get());
		int n = 0;
		// top and skip return 0 while positioned on a record, so the loop counts only the 2
		// records that are not deleted.
		for (int rc = d.top(); rc == 0; rc = d.skip(1))
			n++;
		assertEquals(2, n);
		// ID 1 can be appended again because its record is deleted. After pack the file holds 3
		// records (IDs 3, 2 and the new 1), and the query then finds exactly two rows, IDs 3 and
		// 2.
		append(d, 1, "reused", null);
		d.pack();
		d.close();
		Data4jni again = new Data4jni(new Code4jni(), path());
		assertEquals(3, again.recCount());
		Relate4jni query = new Relate4jni(again);
		query.querySet("ID >= 2 .AND. .NOT. DELETED()");
		assertEquals(0, query.top());
		assertEquals(0, query.skip(1));
		assertEquals(3, query.skip(1));
	}

	@Test
	void memosKeepTextAndBytesAndJavadbfReadsTheFile() throws Exception
	{
		Data4jni d = table();
		byte[] bytes = new byte[700];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) i;
		append(d, 4, "bytes", bytes);
		// Record 1 (ID 3) gets a text memo while record 4 holds bytes, and it is marked deleted,
		// so the reopened file is checked for both kinds of memo and for the flag.
		d.go(1);
		new Field4stringBuffer(d, "MEMO").set(new StringBuffer("some text"));
		new Field4deleteFlag(d).set(true);
		d.update();
		d.close();

		Data4jni again = new Data4jni(new Code4jni(), path());
		again.go(4);
		assertArrayEquals(bytes, new Field4byteArray(again, "MEMO").get());
		again.go(1);
		assertEquals("some text", new Field4stringBuffer(again, "MEMO").get().toString());

		// javadbf reads the same .dbf together with its .dbt memo file; its first row is record 1,
		// returned with its deleted flag and its text memo.
		try (DBFReader reader = new DBFReader(new FileInputStream(path()), StandardCharsets.ISO_8859_1, true))
		{
			reader.setMemoFile(new File(dir.toFile(), "t.dbt"));
			assertEquals("ID", reader.getField(1).getName());
			assertEquals('M', reader.getField(3).getType().getCharCode());
			assertEquals(4, reader.getRecordCount());
			DBFRow first = reader.nextRow();
			assertTrue(first.isDeleted());
			assertEquals(3, first.getInt("ID"));
			assertEquals("some text", first.getString("MEMO"));
		}
	}
}
