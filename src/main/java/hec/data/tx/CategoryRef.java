/*
 * Identifies a category by office and id, and reads or writes it as a JDOM element whose
 * db_office_id child holds the office and whose id attribute holds the id. Ordering, equality and
 * hashing use the same rules: the office is matched case-sensitively, the id case-insensitively by
 * upper-casing, and a null value sorts before any non-null one.
 */
package hec.data.tx;

import hec.data.DbOffice;
import hec.util.XMLUtilities;

import org.jdom.Element;

public class CategoryRef implements Comparable<CategoryRef> {
	public static final String ID = "id";
	/**
	 * Written as the version attribute by buildElement but never read back by the Element
	 * constructor; the default writes "1.0".
	 */
	private double version = 1.0;
	private final String officeId;
	private final String id;

	public CategoryRef(String officeId, String id) {
		this.officeId = officeId;
		this.id = id;
	}

	public CategoryRef() {
		this.officeId = null;
		this.id = null;
	}

	/**
	 * A null element, a missing db_office_id child or a missing id attribute leaves the matching
	 * field null.
	 */
	public CategoryRef(Element element) {
		if (element != null) {
			DbOffice dbOffice = DbOffice.parse(element.getChild("db_office_id"));
			if (dbOffice != null) {
				this.officeId = dbOffice.getOfficeId();
			} else {
				this.officeId = null;
			}
			this.id = element.getAttributeValue(ID);

		} else {
			this.officeId = null;
			this.id = null;
		}
	}

	/**
	 * A null element is ignored. An existing db_office_id child is reused, and a null id removes
	 * any id attribute so a reused element keeps no old value.
	 */
	public void buildElement(Element element) {
		if (element != null) {
			element.setAttribute("version", String.valueOf(version));
			Element dbOffice = XMLUtilities.getOrCreateChild(element, "db_office_id");
			DbOffice office = new DbOffice(officeId);
			office.buildElement(dbOffice);
			if (this.getId() != null) {
				element.setAttribute(ID, this.getId());
			} else {
				element.removeAttribute(ID);
			}
		}
	}

	@Override
	public int compareTo(CategoryRef that) {
		if (this == that) {
			return 0;
		}
		if (that == null) {
			return 1;
		}

		if (getClass() != that.getClass()) {
			return 1;
		}

		// The office decides first and the id only breaks ties; a null office or id sorts before a
		// non-null one.
		if (this.officeId == null) {
			if (that.officeId != null) {
				return -1;
			}
		} else if (that.officeId == null) {
			return 1;
		} else {
			int comp = this.officeId.compareTo(that.officeId);
			if (comp != 0) {
				return comp;
			}
		}

		if (this.getId() == null) {
			if (that.getId() != null) {
				return -1;
			}
		} else if (that.getId() == null) {
			return 1;
		} else {
			// Upper-casing makes "abc" and "ABC" compare as 0, which matches equals and hashCode.
			int comp = this.getId().toUpperCase().compareTo(that.getId().toUpperCase());
			if (comp != 0) {
				return comp;
			}
		}
		return 0;
	}

	public String getId() {
		return id;
	}

	public String getOfficeId() {
		return officeId;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The id is hashed upper-cased so that ids equal under equals, such as "abc" and "ABC",
		// also hash the same.
		result = prime * result + ((this.getId() == null) ? 0 : this.getId().toUpperCase().hashCode());
		result = prime * result + ((officeId == null) ? 0 : officeId.hashCode());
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
		CategoryRef other = (CategoryRef) obj;
		if (this.getId() == null) {
			if (other.getId() != null) {
				return false;
			}
		} else if (other.getId() == null || !this.getId().toUpperCase().equals(other.getId().toUpperCase())) {
			return false;
		}
		if (officeId == null) {
			if (other.officeId != null) {
				return false;
			}
		} else if (!officeId.equals(other.officeId)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		// Null parts print as "null", so a null office with id "X" gives "null-X".
		return "" + this.getOfficeId() + "-" + this.getId();
	}

}
