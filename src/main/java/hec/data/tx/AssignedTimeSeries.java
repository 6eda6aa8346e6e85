package hec.data.tx;

/**
 * A time series assigned to a TimeSeriesGroup: its office and id, the category and group it was
 * assigned through, an optional alias and the attribute that orders it within the group.
 */
public class AssignedTimeSeries {
	private String officeId;
	private String categoryId;
	private String groupId;
	private String id;
	private String aliasId;
	private Integer attribute;
	private boolean modified;

	public AssignedTimeSeries() {
	}

	public String getOfficeId() {
		return officeId;
	}

	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAliasId() {
		return aliasId;
	}

	public void setAliasId(String aliasId) {
		this.aliasId = aliasId;
	}

	/** @return the order of this series within its group, or null when it has none */
	public Integer getAttribute() {
		return attribute;
	}

	public void setAttribute(Integer attribute) {
		this.attribute = attribute;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}
}
