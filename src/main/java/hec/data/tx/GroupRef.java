/*
 * Identifies a group by its own office, its id and an optional owning CategoryRef, and round-trips
 * through a JDOM element with db_office_id and ts_category_ref children plus an id attribute. The
 * nested category element is read and written by CategoryRef itself. compareTo orders by category,
 * then office, then id. equals and hashCode use the same three fields with a case-insensitive id,
 * and they rely on CategoryRef's own rules for the category.
 */
package hec.data.tx;

import hec.data.DbOffice;
import hec.util.XMLUtilities;

import org.jdom.Element;

public class GroupRef implements Comparable<GroupRef> {

	private static final long serialVersionUID = -3183387991220642737L;
	public static final String ID = "id";
	public static final String TS_CAT_REF = "ts_category_ref";

	private final String dbOfficeId;
	private final CategoryRef categoryRef;
	private final String id;

	public GroupRef(CategoryRef categoryRef, String dbOfficeId, String id) {
		this.id = id;
		this.categoryRef = categoryRef;
		this.dbOfficeId = dbOfficeId;
	}

	/**
	 * The category id comes first here, but CategoryRef takes the office first, so the two values
	 * swap places when passed on.
	 */
	public GroupRef(String timeSeriesCatId, String timeSeriesCatOffice, String dbOfficeId, String groupId) {
		this(new CategoryRef(timeSeriesCatOffice, timeSeriesCatId), dbOfficeId, groupId);
	}

	public GroupRef() {
		this.dbOfficeId = null;
		this.categoryRef = null;
		this.id = null;
	}

	/**
	 * A missing ts_category_ref or db_office_id child leaves the category or office null; a null
	 * element leaves every field null.
	 */
	public GroupRef(Element element) {
		if (element != null) {
			DbOffice dbOffice = DbOffice.parse(element.getChild("db_office_id"));
			this.dbOfficeId = dbOffice == null ? null : dbOffice.getOfficeId();
			CategoryRef tmpTimeSeriesCatRef = null;
			Element temp = element.getChild(GroupRef.TS_CAT_REF);
			if (temp != null) {
				tmpTimeSeriesCatRef = new CategoryRef(temp);
			}
			this.categoryRef = tmpTimeSeriesCatRef;
			this.id = element.getAttributeValue(ID);
		} else {
			this.dbOfficeId = null;
			this.categoryRef = null;
			this.id = null;
		}
	}

	/**
	 * Existing children are reused, and a null category removes any ts_category_ref child. A null
	 * id is written as an empty id attribute, so reading the element back gives an id of "" rather
	 * than null.
	 */
	public void buildElement(Element element) {
		Element tempChild = XMLUtilities.getOrCreateChild(element, "db_office_id");
		new DbOffice(dbOfficeId).buildElement(tempChild);

		if (categoryRef != null) {
			Element tempElement = XMLUtilities.getOrCreateChild(element, GroupRef.TS_CAT_REF);
			categoryRef.buildElement(tempElement);
		}else{
			element.removeChild(GroupRef.TS_CAT_REF);
		}
		element.setAttribute(ID, (this.getId() == null ? "" : this.getId()));
	}

	@Override
	public int compareTo(GroupRef that) {
		if (this == that) {
			return 0;
		}
		if (that == null) {
			return 1;
		}

		if (getClass() != that.getClass()) {
			return 1;
		}

		// A null category sorts before a non-null one, and only a tie moves the comparison on to
		// the office and then the id.
		if (this.categoryRef == null) {
			if (that.categoryRef != null) {
				return -1;
			}
		} else if (that.categoryRef == null) {
			return 1;
		} else {
			int comp = this.categoryRef.compareTo(that.categoryRef);
			if (comp != 0) {
				return comp;
			}
		}

		if (this.dbOfficeId == null) {
			if (that.dbOfficeId != null) {
				return -1;
			}
		} else if (that.dbOfficeId == null) {
			return 1;
		} else {
			int comp = this.dbOfficeId.compareTo(that.dbOfficeId);
			if (comp != 0) {
				return comp;
			}
		}

		if (this.id == null) {
			if (that.id != null) {
				return -1;
			}
		} else if (that.id == null) {
			return 1;
		} else {
			// Upper-casing makes ids that differ only in case compare as 0, which matches equals
			// and hashCode.
			int comp = this.id.toUpperCase().compareTo(that.id.toUpperCase());
			if (comp != 0) {
				return comp;
			}
		}
		return 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dbOfficeId == null) ? 0 : dbOfficeId.hashCode());
		// Uses CategoryRef.hashCode, which already ignores the category id's case, so it stays
		// consistent with the categoryRef.equals check below.
		result = prime * result + ((categoryRef == null) ? 0 : categoryRef.hashCode());
		result = prime * result + ((id == null) ? 0 : id.toUpperCase().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		GroupRef other = (GroupRef) obj;
		if (this.categoryRef == null) {
			if (other.categoryRef != null) {
				return false;
			}
		} else if (!this.categoryRef.equals(other.categoryRef)) {
			return false;
		}

		if (this.dbOfficeId == null) {
			if (other.dbOfficeId != null) {
				return false;
			}
		} else if (!this.dbOfficeId.equals(other.dbOfficeId)) {
			return false;
		}

		if (this.id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (other.id == null || !this.id.toUpperCase().equals(other.id.toUpperCase())) {
			return false;
		}
		return true;
	}

	public String getDbOfficeId() {
		return dbOfficeId;
	}

	public CategoryRef getCategoryRef() {
		return this.categoryRef;
	}

	/**
	 * Returns null when there is no category, and also when the category's own id is null.
	 */
	public String getCategoryId() {
		String id = null;
		if (this.categoryRef != null) {
			id = this.categoryRef.getId();
		}
		return id;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		// Category id "C" with group id "G" gives "C-G"; without a category it gives just "G".
		// Office ids are never printed.
		StringBuilder bldr = new StringBuilder();
		if (categoryRef != null) {
			bldr.append(categoryRef.getId());
			bldr.append("-");
		}
		bldr.append(this.getId());
		return bldr.toString();
	}

}
