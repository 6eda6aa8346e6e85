package hec.model;

import java.util.Observer;

/**
 * A named model object with an id that is kept in a workspace's data list and
 * stored by a data storage.
 */
public interface DataObject extends DataStruct, Observer
{
	void setId(long id);

	String getName();

	void setName(String name);

	String getDescription();

	void setDescription(String description);

	/** @return the object's data */
	DataStruct getData();

	/** @return the list the object belongs to, or null */
	DataList getDataList();

	/** sets the object that refers to this one */
	void setParent(DataObject parent);

	/** counts one more reference to this object */
	void incrementRefCnt();

	/** loads the object's data; @return true when it is loaded */
	boolean loadData();

	/** from Observable: the observer is told of changes to this object */
	void addObserver(Observer observer);
}
