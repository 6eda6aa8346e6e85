/*
 * Tests the modified flag and change notices of NamedType. Whole and Group turn on
 * useRecursiveModifiedTest, so a modified child makes the parent modified, and setModified(false)
 * clears the children as well. Children are checked whether they sit in a plain field, a Part[] or
 * a List. Modifiable listeners receive the modified flag, and observers receive the change
 * argument. A clone starts without the original's modifiable listeners.
 */
package hec.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NamedTypeTest
{
	static class Part extends NamedType
	{
	}

	static class Whole extends NamedType
	{
		public Part child = new Part();

		@Override
		public boolean useRecursiveModifiedTest()
		{
			return true;
		}
	}

	static class Group extends NamedType
	{
		/**
		 * The null slot checks that the recursive walk passes over empty array entries without
		 * failing.
		 */
		public Part[] parts = { new Part(), null };
		public List<Part> more = new ArrayList<Part>(List.of(new Part()));

		@Override
		public boolean useRecursiveModifiedTest()
		{
			return true;
		}
	}

	@Test
	void modifiedStateFollowsChildrenAndIsReported()
	{
		Whole w = new Whole();
		assertFalse(w.isModified());
		List<Object> told = new ArrayList<Object>();
		w.addModifiableListener((source, modified) -> told.add(modified));
		w.addObserver((o, arg) -> told.add(arg));

		w.child.setName("pump");
		assertTrue(w.isModified(), "a modified child makes the whole modified");
		w.setModified(false);
		assertFalse(w.child.isModified(), "clearing reaches the children");
		assertFalse(w.isModified());
		told.clear();
		w.setName("station");
		// One setName reports twice, in this order: the modifiable listener gets true, then the
		// observer gets NAME_CHANGED.
		assertEquals(List.of(true, NamedType.NAME_CHANGED), told);
		assertFalse(new Whole().isModified());
	}

	@Test
	void aCloneHasItsOwnListeners() throws Exception
	{
		Part original = new Part();
		List<String> told = new ArrayList<String>();
		original.addModifiableListener((source, modified) -> told.add("original"));
		// The copy starts with no listeners, so setting the original modified reaches only
		// "original", and setting the copy reaches only "copy".
		Part copy = (Part) original.clone();
		copy.addModifiableListener((source, modified) -> told.add("copy"));
		original.setModified(true);
		assertEquals(List.of("original"), told);
		told.clear();
		copy.setModified(true);
		assertEquals(List.of("copy"), told);
	}

	@Test
	void childrenInTypedArraysAndListsAreCheckedAndCleared()
	{
		Group g = new Group();
		g.parts[0].setName("pump");
		assertTrue(g.isModified(), "a modified child in a Part[]");
		g.setModified(false);
		assertFalse(g.parts[0].isModified());
		g.more.get(0).setName("gate");
		assertTrue(g.isModified(), "a modified child in a List");
		g.setModified(false);
		assertFalse(g.more.get(0).isModified());
	}
}
