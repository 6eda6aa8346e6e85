/*
 * Tests DBFDataStorage, which keeps objects as records in a dBASE file. Given a workspace
 * directory and ModifiedTime, it uses shared/modified.dbf; given a file path, a class name and
 * null, it uses that path. The tests cover ids, case-insensitive names, the record cursor,
 * removal, reopening, array fields, annotated columns and query iteration. A file whose columns
 * belong to another class is rebuilt, and a missing index tag is added. workspaceClosing ends each
 * instance's use of the file before another instance opens it.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.*;

import hec.model.ModifiedTime;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Objects;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DBFDataStorageTest
{
	static final String MT = "hec.model.ModifiedTime";
	static final String CUSTOM = "hec.io.SimpleCustomUserTypeObject";
	static final String PARENT = "hec.io.SimpleParentDbfObject";

	@TempDir
	Path dir;

	static ModifiedTime time(String name, long t)
	{
		ModifiedTime m = new ModifiedTime();
		m.setName(name);
		m.setModifiedTime(t);
		return m;
	}

	static long count(DataStorage s, String cls)
	{
		return Arrays.stream(s.getObjectList(cls)).filter(Objects::nonNull).count();
	}

	@Test
	void modifiedTimesInTheWorkspace()
	{
		DBFDataStorage s = new DBFDataStorage(dir.toString(), MT);
		assertTrue(s.init());
		// Ids start at 1 on a new file.
		assertEquals(1, s.addNewObject(time("first", 100)));
		ModifiedTime second = time("second", 200);
		assertEquals(2, s.addNewObject(second));
		second.setModifiedTime(300);
		assertTrue(s.storeObject(second));
		assertEquals(300, ((ModifiedTime) s.loadObject(2, MT)).getModifiedTime());
		// "First" finds the record stored as "first", and the stored spelling is kept.
		ModifiedTime byName = (ModifiedTime) s.loadObject("First", MT);
		assertEquals(1, byName.getId());
		assertEquals("first", byName.getName());
		ModifiedTime copy = new ModifiedTime();
		byName.copyInto(copy);
		assertEquals(100, copy.getModifiedTime());
		assertEquals(2, count(s, MT));

		// top puts the cursor on id 1 and nextRecord moves it to id 2.
		assertTrue(s.top());
		assertEquals(1, ((ModifiedTime) s.loadCurrentObject()).getId());
		assertTrue(s.nextRecord());
		assertEquals(2, ((ModifiedTime) s.loadCurrentObject()).getId());
		// No record follows id 2, so nextRecord returns false.
		assertFalse(s.nextRecord());
		assertTrue(s.previousRecord());
		// end moves the cursor to the last record, id 2, again.
		assertTrue(s.end());
		assertEquals(2, ((ModifiedTime) s.loadCurrentObject()).getId());

		assertTrue(s.removeObject(1, MT));
		assertNull(s.loadObject(1, MT));
		assertEquals(1, count(s, MT));
		s.workspaceClosing();
		// After workspaceClosing the table exists at shared/modified.dbf under the workspace.
		assertTrue(new File(dir.toFile(), "shared/modified.dbf").exists());

		DBFDataStorage again = new DBFDataStorage(dir.toString(), MT);
		assertTrue(again.init());
		assertEquals(1, again.getObjectCount());
		assertEquals(300, ((ModifiedTime) again.loadObject(2, MT)).getModifiedTime());
		// With id 1 removed and id 2 kept, the new id is 3, past the largest stored id, not a
		// reuse of 1.
		assertEquals(3, again.addNewObject(time("third", 5)));
		// The columns already match ModifiedTime, so reopening rebuilds nothing and no
		// modified1.dbf appears.
		assertFalse(new File(dir.toFile(), "shared/modified1.dbf").exists());
	}

	@Test
	void customTypesAndAnnotatedColumnsReadBack()
	{
		DBFDataStorage s = new DBFDataStorage(dir.resolve("custom.dbf").toString(), CUSTOM, null);
		assertTrue(s.init());
		SimpleCustomUserTypeObject o = new SimpleCustomUserTypeObject();
		// An empty inner row and rows of different lengths must survive the round trip.
		o.doubleDoubleArrayValues = new double[][] {{0.5, -2}, {}, {7}};
		o.singleFloatArrayValues = new float[] {3.25f};
		o.doubleBooleanArrayValues = new boolean[][] {{false, false, true}};
		o.singleIntArrayValues = new int[] {9, 8, 7};
		assertTrue(s.storeObject(o));
		s.workspaceClosing();
		SimpleCustomUserTypeObject back = (SimpleCustomUserTypeObject) new DBFDataStorage(dir.resolve("custom.dbf").toString(), CUSTOM, null).loadObject(1, CUSTOM);
		assertEquals(o, back);
		// A default object does not equal the one read back, so the equality above depends on the
		// stored arrays.
		assertNotEquals(new SimpleCustomUserTypeObject(), back);

		DBFDataStorage p = new DBFDataStorage(dir.resolve("parent.dbf").toString(), PARENT, null);
		assertTrue(p.init());
		SimpleParentDbfObject parent = new SimpleParentDbfObject();
		parent.setName("Top");
		parent.testLabel = "a label";
		assertEquals(1, p.addNewObject(parent));
		// The annotated testLabel column reads back, and "top" finds "Top" by name.
		assertEquals("a label", ((SimpleParentDbfObject) p.loadObject("top", PARENT)).testLabel);
	}

	@Test
	void fileWithOtherColumnsIsRebuilt()
	{
		// Puts a SimpleParentDbfObject table where the ModifiedTime store expects its file.
		String path = dir.resolve("shared/modified.dbf").toString();
		DBFDataStorage p = new DBFDataStorage(path, PARENT, null);
		assertTrue(p.init());
		SimpleParentDbfObject parent = new SimpleParentDbfObject();
		parent.setName("kept");
		parent.testLabel = "dropped";
		p.addNewObject(parent);
		p.workspaceClosing();

		DBFDataStorage s = new DBFDataStorage(dir.toString(), MT);
		assertTrue(s.init());
		// The record keeps id 1 and its name; it reads modified time 0 because the old table had
		// no such column.
		ModifiedTime kept = (ModifiedTime) s.loadObject("KEPT", MT);
		assertEquals(1, kept.getId());
		assertEquals(0, kept.getModifiedTime());
		kept.setModifiedTime(42);
		assertTrue(s.storeObject(kept));
		assertEquals(42, ((ModifiedTime) s.loadObject(1, MT)).getModifiedTime());
		// Storing after the column change leaves the rebuilt table as shared/modified1.dbf.
		assertTrue(new File(dir.toFile(), "shared/modified1.dbf").exists());
	}

	@Test
	void missingIndexTagIsAdded()
	{
		String path = dir.resolve("indexed.dbf").toString();
		DBFDataStorage p = new DBFDataStorage(path, PARENT, null);
		assertTrue(p.init());
		p.addNewObject(new SimpleParentDbfObject());
		p.workspaceClosing();

		// Opens the parent-class table as IndexedDbfObject, whose TAG_CODE index the file lacks;
		// record 1 still loads.
		DBFDataStorage s = new DBFDataStorage(path, "hec.io.IndexedDbfObject", null);
		assertTrue(s.init());
		IndexedDbfObject o = (IndexedDbfObject) s.loadObject(1, "hec.io.IndexedDbfObject");
		o.code = "X7";
		assertTrue(s.storeObject(o));
		// findObject on the added TAG_CODE tag finds the stored code.
		assertTrue(s.findObject("TAG_CODE", "X7"));
		IndexedDbfObject other = new IndexedDbfObject();
		other.code = "X7";
		// A second object with the same code is given id 2, yet no record with id 2 loads back.
		assertEquals(2, s.addNewObject(other));
		assertNull(s.loadObject(2, "hec.io.IndexedDbfObject"));
	}

	@Test
	void rebuildThatDropsAnIndexedColumnStoresAgain()
	{
		String path = dir.resolve("coded.dbf").toString();
		DBFDataStorage s = new DBFDataStorage(path, "hec.io.IndexedDbfObject", null);
		assertTrue(s.init());
		s.addNewObject(new IndexedDbfObject());
		s.workspaceClosing();

		// Reopening the IndexedDbfObject file as the parent class drops its indexed column.
		DBFDataStorage p = new DBFDataStorage(path, PARENT, null);
		assertTrue(p.init());
		SimpleParentDbfObject parent = new SimpleParentDbfObject();
		parent.setName("after");
		// Id 2 follows the record already there, and after reopening it still loads by that id.
		assertEquals(2, p.addNewObject(parent));
		p.workspaceClosing();
		assertEquals("after", ((SimpleParentDbfObject) new DBFDataStorage(path, PARENT, null).loadObject(2, PARENT)).getName());
	}

	@Test
	void queryIteratesTheMatchingRecords()
	{
		DBFDataStorage s = new DBFDataStorage(dir.toString(), MT);
		assertTrue(s.init());
		for (String name : new String[] {"a", "b", "c"})
			s.addNewObject(time(name, name.charAt(0)));
		// The query "ID > 1" matches ids 2 and 3 of the three records, b and c.
		DBFDataStorage.DBFIterator<ModifiedTime> it = s.loadObjects("ID > 1", ModifiedTime.class);
		assertEquals(2, it.getRecordCount());
		assertTrue(it.hasNext());
		assertEquals("b", ((ModifiedTime) it.next()).getName());
		assertTrue(it.hasNext());
		assertEquals('c', ((ModifiedTime) it.next()).getModifiedTime());
		assertFalse(it.hasNext());
		it.close();
		// close leaves the iterator reporting itself closed.
		assertTrue(it.isClosed());
	}
}
