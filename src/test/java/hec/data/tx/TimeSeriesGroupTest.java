/*
 * Checks TimeSeriesGroup member ordering, the XML round trip of groups and categories, and how
 * GroupRef and CategoryRef compare. Members are listed through getAssignedTimeSeriesSorted as
 * "id=attribute", so each assertion shows both the order and the attribute numbers. XML is written
 * with toXmlString and parsed back through JDOM into the Element constructors.
 */
package hec.data.tx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

class TimeSeriesGroupTest {
	/**
	 * Builds an SWT member; a null attribute lets the group choose one.
	 */
	static AssignedTimeSeries series(String id, Integer attribute) {
		AssignedTimeSeries ts = new AssignedTimeSeries();
		ts.setOfficeId("SWT");
		ts.setId(id);
		ts.setAttribute(attribute);
		return ts;
	}

	static List<String> ids(TimeSeriesGroup g) {
		List<String> ids = new ArrayList<>();
		for (AssignedTimeSeries ts : g.getAssignedTimeSeriesSorted()) {
			ids.add(ts.getId() + "=" + ts.getAttribute());
		}
		return ids;
	}

	static Element parse(String xml) throws Exception {
		return new SAXBuilder().build(new StringReader(xml)).getRootElement();
	}

	@Test
	void groupIsEditedWrittenToXmlAndReadBack() throws Exception {
		CategoryRef basins = new CategoryRef("SWT", "Basins");
		TimeSeriesGroup g = new TimeSeriesGroup("Keystone", basins, "Keystone gages", "SWT", null, null);
		g.addAssignedTimeSeriesToEnd(series("Dam.Flow", null));
		g.addAssignedTimeSeriesToEnd(series("Dam.Stage", null));
		g.addAssignedTimeSeriesToEnd(series("Gage.Flow", null));
		// Members added to the end with no attribute get 10, 20 and 30.
		assertEquals(List.of("Dam.Flow=10", "Dam.Stage=20", "Gage.Flow=30"), ids(g));
		g.moveUp("Gage.Flow");
		// Moving Gage.Flow up gives it 11, one above Dam.Flow's 10, so it sorts between 10 and 20.
		assertEquals(List.of("Dam.Flow=10", "Gage.Flow=11", "Dam.Stage=20"), ids(g));
		g.moveDown("Dam.Flow");
		// Moving Dam.Flow down gives it 12, one above Gage.Flow's 11.
		assertEquals(List.of("Gage.Flow=11", "Dam.Flow=12", "Dam.Stage=20"), ids(g));
		assertEquals("Dam.Flow", g.removeTimeSeries("Dam.Flow").getId());

		// The read-back keeps the members' attributes, the group ref, the description and the
		// office.
		TimeSeriesGroup back = new TimeSeriesGroup(parse(g.toXmlString()));
		assertEquals(List.of("Gage.Flow=11", "Dam.Stage=20"), ids(back));
		assertEquals(g.getTimeSeriesGroupRef(), back.getTimeSeriesGroupRef());
		assertEquals("Keystone gages", back.getDescription());
		assertEquals("SWT", back.getAssignedTimeSeriesSorted().get(0).getOfficeId());

		TimeSeriesCategory category = new TimeSeriesCategory("SWT", "Basins", "All basins");
		category.addGroup("Keystone");
		TimeSeriesCategory categoryBack = new TimeSeriesCategory(parse(category.toXmlString()));
		assertEquals(basins, categoryBack.getCategoryRef());
		assertEquals("All basins", categoryBack.getDescription());
	}

	@Test
	void refsMatchIdsIgnoringCaseButNotOffices() {
		CategoryRef basins = new CategoryRef("SWT", "Basins");
		GroupRef a = new GroupRef(basins, "SWT", "Keystone");
		// Category and group ids match whatever their case, and equal refs share a hash code.
		assertEquals(a, new GroupRef(new CategoryRef("SWT", "BASINS"), "SWT", "KEYSTONE"));
		assertEquals(a.hashCode(), new GroupRef(basins, "SWT", "keystone").hashCode());
		// A different office makes the refs unequal.
		assertNotEquals(a, new GroupRef(basins, "NWD", "Keystone"));
	}

	@Test
	void refsWithAMissingPartSortFirstBothWaysAndDifferFromWholeOnes() throws Exception {
		CategoryRef basins = new CategoryRef("SWT", "Basins");
		GroupRef a = new GroupRef(basins, "SWT", "Keystone");
		GroupRef noCategory = new GroupRef(null, "SWT", "Keystone");
		// A ref with a null category sorts before a whole one, whichever side compareTo is called
		// on.
		assertEquals(1, Integer.signum(a.compareTo(noCategory)));
		assertEquals(-1, Integer.signum(noCategory.compareTo(a)));
		assertEquals(1, Integer.signum(basins.compareTo(new CategoryRef(null, "Basins"))));
		assertNotEquals(a, new GroupRef(basins, "SWT", null));
		assertNotEquals(basins, new CategoryRef("SWT", null));
		// An element with only an id parses to a ref with no category and no office.
		assertEquals(new GroupRef((CategoryRef) null, null, "Keystone"), new GroupRef(parse("<group id=\"Keystone\"/>")));
	}

	@Test
	void membersAddedToTheEndAreNumberedInTensAndNeverCollapse() {
		TimeSeriesGroup g = new TimeSeriesGroup("G", new CategoryRef("SWT", "C"), "", "SWT", null, null);
		// addAssignedTimeSeries keeps the given 8 unchanged.
		g.addAssignedTimeSeries(series("a", 8));
		g.addAssignedTimeSeriesToEnd(series("b", 3));
		g.addAssignedTimeSeriesToEnd(series("c", 25));
		g.addAssignedTimeSeriesToEnd(series("d", null));
		// Added to the end, b's 3 is not above the last value 8, so it becomes 10. Next, c's 25 is
		// above 10 and is kept, and d with no attribute gets 30, the next ten above 25.
		assertEquals(List.of("a=8", "b=10", "c=25", "d=30"), ids(g));
		g.addAssignedTimeSeries(series("e", 30));
		g.addAssignedTimeSeries(series("f", null));
		g.addAssignedTimeSeries(series("g", null));
		// Plain adds keep what they are given: e duplicates 30 and sorts after d, and the null
		// members f and g sort first in the order they were added.
		assertEquals(List.of("f=null", "g=null", "a=8", "b=10", "c=25", "d=30", "e=30"), ids(g));
	}
}
