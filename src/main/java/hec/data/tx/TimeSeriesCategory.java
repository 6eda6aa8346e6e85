/*
 * Named category holding a sorted set of GroupRef entries, each of which points back at this
 * category's own CategoryRef. The name inherited from NamedType mirrors the category id, and XML
 * reading and writing go through CategoryRef plus a description child.
 */
package hec.data.tx;

import hec.lang.NamedType;
import hec.util.XMLUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

public class TimeSeriesCategory extends NamedType {
	public static final Logger logger = Logger.getLogger(TimeSeriesCategory.class.getName());
	public static final String DESCRIPTION = "description";
	/**
	 * Ordered by GroupRef.compareTo, so a group that matches an existing one by category, office
	 * and case-insensitive id is not added twice.
	 */
	private final NavigableSet<GroupRef> groups = new TreeSet<GroupRef>();
	private CategoryRef categoryRef;

	public TimeSeriesCategory(String dbOfficeId, String categoryId, String description) {
		this(new CategoryRef(dbOfficeId, categoryId), description);
	}

	public TimeSeriesCategory(CategoryRef categoryRef, String description) {
		super(categoryRef.getId(), description);
		this.categoryRef = categoryRef;
	}

	/**
	 * Both setName calls read the same id attribute that CategoryRef reads. With a null element,
	 * the ref, name and description all stay null.
	 */
	public TimeSeriesCategory(Element element) {
		super(null, null);
		if (element != null) {
			categoryRef = new CategoryRef(element);
			setName(categoryRef.getId());
			Element descriptionElement = element.getChild(DESCRIPTION);
			if (descriptionElement != null) {
				setDescription(descriptionElement.getText());
			}
			String attributeValue = element.getAttributeValue(CategoryRef.ID);
			setName(attributeValue);
		}
	}

	public void buildElement(Element element) {
		if (element != null) {
			if (categoryRef != null) {
				categoryRef.buildElement(element);
			}
			XMLUtilities.getOrCreateChild(element, DESCRIPTION).setText(getDescription() == null ? "" : getDescription());
		}
	}

	public String getId() {
		return this.getName();
	}

	public String getOfficeId() {
		if (this.categoryRef != null) {
			return categoryRef.getOfficeId();
		}
		return null;
	}

	public CategoryRef getCategoryRef() {
		return this.categoryRef;
	}

	/**
	 * Every added group is re-bound to this category's ref. If the set already holds a matching
	 * group, the new ref is returned but the stored one is kept.
	 */
	public GroupRef addGroup(String dbOfficeId, String id) {
		CategoryRef catRef = this.getCategoryRef();
		GroupRef groupRef = new GroupRef(catRef, dbOfficeId, id);
		groups.add(groupRef);
		return groupRef;
	}

	/**
	 * Only the office and id of the given ref are kept; its own category is replaced by this one.
	 */
	public GroupRef addGroup(GroupRef add) {
		return addGroup(add.getDbOfficeId(), add.getId());
	}

	/**
	 * The group takes the category's own office.
	 */
	public GroupRef addGroup(String id) {
		return addGroup(getOfficeId(), id);
	}

	public void removeGroup(GroupRef groupRef) {
		groups.remove(groupRef);
	}

	public void setGroups(Collection<GroupRef> groups) {
		this.groups.clear();
		if (groups != null) {
			for (GroupRef group : groups) {
				addGroup(group);
			}
		}
	}

	public int size() {
		return this.groups.size();
	}

	public Collection<GroupRef> values() {
		// Returns a shallow clone, so callers can change the returned collection without touching
		// the category's groups.
		if (groups instanceof TreeSet) {
			@SuppressWarnings("unchecked")
			Collection<GroupRef> clone = (Collection<GroupRef>) ((TreeSet<GroupRef>) groups).clone();
			return clone;
		} else
			return new ArrayList<GroupRef>(groups);
	}

	public String toXmlString() {
		String rval = null;
		// The root element takes TimeSeriesGroup's element name. If an IOException occurs, it is
		// logged as a warning and null is returned.
		Element element = new Element(TimeSeriesGroup.ELEMENT);
		buildElement(element);
		try {
			rval = XMLUtilities.toXmlString(element);
		} catch (IOException e) {
			TimeSeriesCategory.logger.log(Level.WARNING, "toXmlString:Caught XmlException.", e);
		}
		return rval;
	}

	@Override
	public String toString() {
		if (this.categoryRef == null) {
			return "";
		} else {
			return this.categoryRef.toString();
		}
	}
}
