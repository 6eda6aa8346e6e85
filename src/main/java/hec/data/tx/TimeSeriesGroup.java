/*
 * Editable time-series group made of a GroupRef naming it, a description, optional shared alias
 * and shared time-series attributes, and an ordered set of AssignedTimeSeries members. It is read
 * from a JDOM element in the constructor and written back with buildElement, which reuses existing
 * member elements matched by office and id and then re-lays them in set order. The set is ordered
 * by AssignedTimeSeriesComparator. The move and add-to-end methods reorder members by taking them
 * out and re-adding them with attribute numbers raised above the current maximum, which is read
 * from the last member in that order. The id, office and category setters replace the immutable
 * GroupRef as a whole.
 */
package hec.data.tx;

import hec.data.DbOffice;
import hec.lang.NamedType;
import hec.util.XMLUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class TimeSeriesGroup extends NamedType {
	private static final  Logger logger = Logger.getLogger(TimeSeriesGroup.class.getName());
	public static final String DESCRIPTION = "description";
	private static final String SHARED_TS_REF = "shared_ts_ref";
	private static final String SHARED_TS_ALIAS_ID = "shared_ts_alias_id";
	public static final String TS_GROUP_REF = "ts_group_ref";
	public static final String ASSIGNED_TS_SET = "assigned_timeseries_set";
	public static final String ASSIGNED_TS = "assigned_timeseries";
	public static final String TS_REF = "timeseries_ref";
	public static final String ELEMENT = "timeseries_group";

	private double version = 1.0;
	private GroupRef groupRef = null;
	/**
	 * Held in AssignedTimeSeriesComparator order. The element constructor replaces this set with a
	 * freshly parsed one that uses the same comparator.
	 */
	private NavigableSet<AssignedTimeSeries> assignedTimeSeries = new TreeSet<AssignedTimeSeries>(new AssignedTimeSeriesComparator());
	private String sharedTsAliasId = null;
	private String sharedTsRef = null;

	public TimeSeriesGroup() {

	}

	public TimeSeriesGroup(String groupId, CategoryRef categoryRef,  String description, String dbOfficeId, String sharedTsAliasId,
			String sharedTsRef) {
		this(new GroupRef(categoryRef, dbOfficeId, groupId), description, sharedTsAliasId, sharedTsRef);
		
	}

	public TimeSeriesGroup(GroupRef groupRef, String description, String aliasId, String tsRefMember) {
		super(groupRef.getId(), description);
		this.groupRef = groupRef;
		this.sharedTsAliasId = aliasId;
		this.sharedTsRef = tsRefMember;
	}

	public TimeSeriesGroup(Element element) {
		if (element != null) {
			//We only want to flag record as modified when values are actually changed,
			//so don't take modification events when in the CTOR.
			this._ignoreModifiedEvents = true;
			
			groupRef = new GroupRef(element);
			// The name is set from the group id so that getName and getId agree.
			setName(groupRef.getId());
			sharedTsAliasId = element.getAttributeValue(SHARED_TS_ALIAS_ID);
			sharedTsRef = element.getAttributeValue(SHARED_TS_REF);
			setDescription(element.getChildText(DESCRIPTION));
			//именно здесь берем назначенные ВР
			assignedTimeSeries = parseAssignedTimeSeriesSet(element.getChild(ASSIGNED_TS_SET));
			//We only want to flag record as modified when values are actually changed,
			//so reenable
			this._ignoreModifiedEvents = false;
		}
	}

	public GroupRef getTimeSeriesGroupRef() {
		return groupRef;
	}

	public void setTimeSeriesGroupRef(GroupRef group) {
		this.groupRef = group;
		if (group == null) {
			setName("");
		} else {
			setName(this.groupRef.getId());
		}
	}

	/**
	 * Each assigned_timeseries child becomes one member; members that the comparator deems equal
	 * collapse into one.
	 */
	private NavigableSet<AssignedTimeSeries> parseAssignedTimeSeriesSet(Element assignedTimeSeriesSet) {
		NavigableSet<AssignedTimeSeries> tss = new TreeSet<AssignedTimeSeries>(new AssignedTimeSeriesComparator());
		@SuppressWarnings("unchecked")
		List<Element> children = assignedTimeSeriesSet.getChildren(ASSIGNED_TS);
		for (Element child : children) {
			tss.add(buildAssignedTimeSeries(child));
		}
		return tss;
	}

	/**
	 * Returns null for a null element. Otherwise the office comes from db_office_id when it
	 * parses, the category and group ids come from the nested group element, and the attribute
	 * comes from an integer string (left null when absent or empty).
	 */
	protected AssignedTimeSeries buildAssignedTimeSeries(Element object) {
		AssignedTimeSeries out = null;
		if (object != null) {
			String dbOfficeId = null;
			DbOffice dbOffice = DbOffice.parse(object.getChild("db_office_id"));
			if (dbOffice != null) {
				dbOfficeId = dbOffice.getOfficeId();
			}
			GroupRef groupRef = new GroupRef(object.getChild("group"));
			String id = object.getAttributeValue("id");
			String attributeString = object.getAttributeValue("attribute");
			Integer intAttribute = null;
			if (attributeString != null && !attributeString.isEmpty()) {
				// A non-numeric attribute makes Integer.valueOf throw NumberFormatException.
				intAttribute = Integer.valueOf(attributeString);
			}
			String aliasId = object.getAttributeValue("alias_id");
			out = new AssignedTimeSeries();
			out.setOfficeId(dbOfficeId);
			out.setCategoryId(groupRef.getCategoryRef().getId());
			out.setGroupId(groupRef.getId());
			out.setId(id);
			out.setAttribute(intAttribute);
			out.setAliasId(aliasId);
		}
		return out;
	}

	public void buildElement(Element element) {
		if (element != null) {
			// Parts are written in a fixed order: version, group ref, description, members, then
			// the shared attributes. Each shared attribute is removed when null so that a rewrite
			// does not keep an old value.
			element.setAttribute("version", Double.toString(version));
			if (groupRef != null) {
				groupRef.buildElement(element);
			}
			XMLUtilities.getOrCreateChild(element, DESCRIPTION).setText(getDescription() == null ? "" : getDescription());
			writeAssignedTimeSeries(XMLUtilities.getOrCreateChild(element, ASSIGNED_TS_SET));
			if (sharedTsAliasId != null) {
				element.setAttribute(SHARED_TS_ALIAS_ID, sharedTsAliasId);
			} else {
				element.removeAttribute(SHARED_TS_ALIAS_ID);
			}
			if (sharedTsRef != null) {
				element.setAttribute(SHARED_TS_REF, sharedTsRef);
			} else {
				element.removeAttribute(SHARED_TS_REF);
			}

		}
	}

	/**
	 * The order of the timeSeriesRefs is implicit to the order of the list of timeSeriesRefs. We wipe out all the old ts refs and re-write them in the
	 * order of the java Collection.
	 * 
	 * @param object
	 */
	private void writeAssignedTimeSeries(Element object) {
		@SuppressWarnings("unchecked")
		List<Element> elements = object.getChildren(ASSIGNED_TS);
		// Maps office id to member id to the existing child element, so that members keep any
		// extra content of their old element. When an office and id pair appears twice, the later
		// child wins.
		Map<String, Map<String, Element>> lookup = new HashMap<String, Map<String, Element>>();
		// The lookup is built only when there are members to write; with an empty set every old
		// child is simply dropped below.
		if (!assignedTimeSeries.isEmpty()) {
			for (Element child : elements) {
				AssignedTimeSeries ats = buildAssignedTimeSeries(child);
				String key2 = ats.getOfficeId();
				String key1 = ats.getId();
				Map<String, Element> map1 = lookup.get(key2);
				if (map1 == null) {
					map1 = new HashMap<String, Element>();
					lookup.put(key2, map1);
				}
				map1.put(key1, child);
			}
		}
		Collection<Element> newElements = new ArrayList<Element>();
		for (AssignedTimeSeries ts : assignedTimeSeries) {
			// When no match exists, findExistingElement attaches a fresh element to the parent, so
			// the element must be detached in either case. A JDOM element can have only one
			// parent, and addContent rejects an element that is still attached.
			Element timeSeriesElement = findExistingElement(ts, object, lookup);
			writeAssignedFields(timeSeriesElement, ts);

			// We detach the TimeSeriesRef from under its old parent and
			// add them all to a collection to get them in the new order...
			timeSeriesElement.detach();
			newElements.add(timeSeriesElement);
		}

		// Now wipe the old ones out, and replace them with the new ones in the new order...
		object.removeContent();
		// removeContent clears every child, including old elements for members no longer in the
		// set, so only the reordered member elements remain.
		object.addContent(newElements);
	}

	private void writeAssignedFields(Element out, AssignedTimeSeries ts) {
		if (out != null) {
			Element dbOfficeElement = XMLUtilities.getOrCreateChild(out, "db_office_id");
			// Each member's group element is written from this group's ref, not from the member's
			// own category and group ids.
			new DbOffice(ts.getOfficeId()).buildElement(dbOfficeElement);
			if (groupRef != null) {
				Element tsRefElement = XMLUtilities.getOrCreateChild(out, "group");
				groupRef.buildElement(tsRefElement);
			} else {
				out.removeChild("group");
			}

			String aliasName = "alias_id";
			String attributeName = "attribute";

			String id = ts.getId();
			if (id == null) {
				out.removeAttribute("id");
			} else {
				out.setAttribute("id", id);
			}

			Integer attribute = ts.getAttribute();
			if (attribute == null) {
				out.removeAttribute(attributeName);
			} else {
				out.setAttribute(attributeName, attribute.toString());
			}

			String aliasId = ts.getAliasId();
			if (aliasId == null) {
				out.removeAttribute(aliasName);
			} else {
				out.setAttribute(aliasName, aliasId);
			}
		}
	}

	/**
	 * Returns the matching old element, or a new assigned_timeseries element already added to the
	 * parent; a null office or id is still a valid HashMap key.
	 */
	private Element findExistingElement(AssignedTimeSeries ts, Element parentElement, Map<String, Map<String, Element>> lookup) {
		String officeKey = ts.getOfficeId();
		String idKey = ts.getId();
		Map<String, Element> officeMap = lookup.get(officeKey);
		Element out = null;
		if (officeMap != null) {
			out = officeMap.get(idKey);
		}
		if (out == null) {
			out = new Element(ASSIGNED_TS);
			parentElement.addContent(out);
		}
		return out;
	}

	public String getGroupDescription() {
		return getDescription();
	}

	public void setGroupDescription(String description) {
		this.setDescription(description);
	}

	public String getId() {
		if (groupRef == null) {
			return null;
		}
		return groupRef.getId();
	}

	/**
	 * A change in letter case alone leaves the ref unchanged, because GroupRef.equals ignores id
	 * case, so renaming "gage" to "GAGE" does nothing. Any other change replaces the ref and
	 * updates the name.
	 */
	public void setId(String id) {
		GroupRef ref = this.groupRef;
		if (ref == null) {
			ref = new GroupRef();
		}
		GroupRef newRef = new GroupRef(ref.getCategoryRef(), ref.getDbOfficeId(), id);
		if (!newRef.equals(ref)) {
			this.groupRef = newRef;
			setName(this.groupRef.getId());
		}
	}

	public String getDbOfficeId() {
		if (groupRef == null) {
			return null;
		}
		return groupRef.getDbOfficeId();
	}

	public void setDbOfficeId(String officeId) {
		GroupRef ref = this.groupRef;
		if (ref == null) {
			ref = new GroupRef();
		}
		// Unlike setId, this leaves the name untouched, since the name mirrors only the id.
		GroupRef newRef = new GroupRef(ref.getCategoryRef(), officeId, ref.getId());
		if (!newRef.equals(ref)) {
			this.groupRef = newRef;
		}
	}

	public CategoryRef getCategoryRef() {
		if (groupRef == null) {
			return null;
		}
		return groupRef.getCategoryRef();
	}

	public void setCategoryRef(CategoryRef categoryRef) {
		GroupRef ref = this.groupRef;
		if (this.groupRef == null) {
			ref = new GroupRef();
		}
		// The ref is always replaced, even when the category is unchanged.
		this.groupRef = new GroupRef(categoryRef, ref.getDbOfficeId(), ref.getId());
	}

	public String getSharedTsAliasId() {
		return sharedTsAliasId;
	}

	public void setSharedTsAliasId(String sharedTsAliasId) {
		this.sharedTsAliasId = sharedTsAliasId;
	}

	public String getSharedTsRef() {
		return sharedTsRef;
	}

	public void setSharedTsRef(String sharedTsMember) {
		this.sharedTsRef = sharedTsMember;
	}

	/**
	 * Returns the live set, so callers' changes alter the group directly and skip attribute
	 * renumbering.
	 */
	public Set<AssignedTimeSeries> getAssignedTimeSeries() {
		return assignedTimeSeries;
	}

	public List<AssignedTimeSeries> getAssignedTimeSeriesSorted() {
		List<AssignedTimeSeries> out = new ArrayList<AssignedTimeSeries>();
		if (assignedTimeSeries != null && !assignedTimeSeries.isEmpty()) {
			out.addAll(assignedTimeSeries);
			// The field's declared type is NavigableSet, so the copied list is already in
			// comparator order.
			if (!(assignedTimeSeries instanceof NavigableSet)) {
				Collections.sort(out, new AssignedTimeSeriesComparator());
			}
		}
		return out;
	}

	public void setAssignedTimeSeries(Set<AssignedTimeSeries> references) {
		this.assignedTimeSeries.clear();
		this.assignedTimeSeries.addAll(references);
	}

	public void addAssignedTimeSeries(AssignedTimeSeries series) {
		this.assignedTimeSeries.add(series);
	}

	public void addAssignedTimeSeriesToEnd(Collection<AssignedTimeSeries> series) {
		if (series != null && !series.isEmpty()) {
			for (AssignedTimeSeries ts : series) {
				addAssignedTimeSeriesToEnd(ts);
			}
		}
	}

	public void addAssignedTimeSeriesToEnd(AssignedTimeSeries ts) {
		Integer max = maxAttribute();

		// A member keeps its attribute only when that attribute is already above the current
		// maximum. Otherwise it gets ((max+1)/10+1)*10: max -1 on an empty set gives 10, max 25
		// gives 30, max 29 gives 40, and max 30 gives 40.
		if (ts.getAttribute() == null || ts.getAttribute() <= max) {
			Integer n = max + 1;
			Integer newval = (n / 10 + 1) * 10;
			ts.setAttribute(newval);
			ts.setModified(true);
		}
		addAssignedTimeSeries(ts);
	}

	private Integer maxAttribute() {
		// Returns -1 on an empty set, so the first member added to the end gets 10; otherwise
		// returns the attribute of the last member in comparator order.
		Integer max = -1;
		List<AssignedTimeSeries> atss = getAssignedTimeSeriesSorted();
		if (atss != null && !atss.isEmpty()) {
			AssignedTimeSeries ts = atss.get(atss.size() - 1);
			max = (ts.getAttribute());
		}
		return max;
	}

	public String toXmlString() {
		String rval = null;
		Element element = new Element(ELEMENT);
		buildElement(element);
		try {
			rval = XMLUtilities.toXmlString(element);
		} catch (IOException e) {
			logger.log(Level.WARNING, "toXmlString:Caught XmlException.", e);
		}
		return rval;
	}

	public String getCategoryId() {
		String catId = null;
		if (groupRef != null && groupRef.getCategoryRef() != null) {
			catId = groupRef.getCategoryRef().getId();
		}
		return catId;
	}

	/**
	 * Remove the TimeSeries from the TimeSeriesGroup set.
	 * @param tsId
	 * @return the removed AssignedTimeSeries, otherwise if it wasn't there, then returns null.
	 */
	public AssignedTimeSeries removeTimeSeries(String tsId) {
		AssignedTimeSeries out = null;
		if (tsId != null) {
			// Matching is exact and case-sensitive on the member id. The loop stops right after
			// the removal, because continuing to iterate a TreeSet after removing from it would
			// throw ConcurrentModificationException.
			for (AssignedTimeSeries ts : assignedTimeSeries) {
				String tsIdTmp = ts.getId();
				if (tsId.equals(tsIdTmp)) {
					assignedTimeSeries.remove(ts);
					out = ts;
					break;
				}
			}
		}

		return out;
	}

	public boolean containsTimeSeriesRef(String sharedTS) {
		// Compares member ids exactly; a null sharedTS matches nothing.
		for (AssignedTimeSeries ts : assignedTimeSeries) {
			String id = ts.getId();
			if (id != null) {
				if (id.equals(sharedTS)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Find a ts, by name.
	 * @param tsId
	 * @return the matching AssignedTimeSeries, or null if none matches.
	 */
	private AssignedTimeSeries findTimeSeries(String tsId) {
		AssignedTimeSeries out = null;
		if (tsId != null) {
			for (AssignedTimeSeries ts : assignedTimeSeries) {
				String id = ts.getId();
				if (tsId.equals(id)) {
					out = ts;
					break;
				}
			}
		}
		return out;
	}

	@Override
	public String toString() {
		if (this.groupRef == null) {
			return "";
		} else {
			return this.groupRef.toString();
		}
	}

	/**
	 * The argument is matched against member ids by findTimeSeries, not against alias ids.
	 */
	public void moveUp(String alias) {
		AssignedTimeSeries ts = findTimeSeries(alias);
		moveUpSeries(ts);
	}

	private void moveUpSeries(AssignedTimeSeries ts) {
		if (ts != null) {
			//isolate this ts, then adjust others...
			NavigableSet<AssignedTimeSeries> wrapped = new TreeSet<AssignedTimeSeries>(new AssignedTimeSeriesComparator());
			//get everything below the ts being moved up...
			NavigableSet<AssignedTimeSeries> c = assignedTimeSeries.tailSet(ts, false);
			// Copied because tailSet is a live view, and the retainAll below would empty it.
			wrapped.addAll(c);
			//get the entry one lower...
			AssignedTimeSeries lower = assignedTimeSeries.lower(ts);

			// With no predecessor the member is already first, and nothing changes.
			if (lower != null) {
				//and make sure we never catch the entry we really want to move up...
				NavigableSet<AssignedTimeSeries> c2 = assignedTimeSeries.headSet(lower, false);
				NavigableSet<AssignedTimeSeries> toKeep = new TreeSet<AssignedTimeSeries>(new AssignedTimeSeriesComparator());
				if (c2 != null) {
					toKeep.addAll(c2);
				}
				//retain this part...
				assignedTimeSeries.retainAll(toKeep);

				// At this point the set holds only members before lower. ts gets max plus one and
				// is re-added first, then lower, then the copied rest, each through
				// addAssignedTimeSeriesToEnd, which raises any attribute not above the current
				// maximum.
				ts.setAttribute(maxAttribute() + 1);
				addAssignedTimeSeriesToEnd(ts);
				addAssignedTimeSeriesToEnd(lower);
				addAssignedTimeSeriesToEnd(wrapped);
				// Marks the whole group as modified, because member attributes were renumbered.
				this.setModified(true);
			}
		}
	}

	public void moveDown(String alias) {
		AssignedTimeSeries ts = findTimeSeries(alias);
		moveDownSeries(ts);
	}

	private void moveDownSeries(AssignedTimeSeries ts) {
		if (ts != null) {
			//isolate this ts, then adjust others...
			AssignedTimeSeries higher = assignedTimeSeries.higher(ts);

			// With no successor the member is already last, and nothing changes.
			if (higher != null) {
				//cut this branch off here...

				NavigableSet<AssignedTimeSeries> wrapped = new TreeSet<AssignedTimeSeries>(new AssignedTimeSeriesComparator());
				NavigableSet<AssignedTimeSeries> below = assignedTimeSeries.headSet(ts, false);
				// Both copies are taken before retainAll, because headSet and tailSet are live
				// views of the set that is about to be trimmed.
				wrapped.addAll(below);

				NavigableSet<AssignedTimeSeries> above = assignedTimeSeries.tailSet(higher, false);
				NavigableSet<AssignedTimeSeries> retained = new TreeSet<AssignedTimeSeries>(new AssignedTimeSeriesComparator());
				if (above != null) {
					retained.addAll(above);
				}
				// Keeps only the members before ts, then re-adds higher, then ts with max plus
				// one, then the members after higher.
				assignedTimeSeries.retainAll(wrapped);
				addAssignedTimeSeriesToEnd(higher);
				ts.setAttribute(maxAttribute() + 1);
				addAssignedTimeSeriesToEnd(ts);
				addAssignedTimeSeriesToEnd(retained);
				this.setModified(true);
			}
		}
	}

}
