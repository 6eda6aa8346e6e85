package hec.io;

import hec.model.DataObject;
import hec.model.DataStruct;

/**
 * Keeps the data objects of one class of a workspace's data list on disk.
 */
public interface DataStorage
{
	/** reads the stored objects; @return true on success */
	boolean init();

	/** @return the result of a storage specific call, or null when it has none */
	Object callNativeMethod(Object param);

	/** @return the first object with the name and class, or null */
	Object loadObject(String name, String classname);

	/** @return the object with the id, or null */
	Object loadObject(long id, String classname);

	/** stores the object under its id, replacing any object with that id */
	boolean storeObject(Object obj);

	/** adds the object, giving it a new id when it has none; @return the id, or -1 */
	long addNewObject(Object obj);

	/** adds the object; @return the object as stored, or null */
	DataObject addNewObject2(Object obj);

	/** @return the objects' ids or entries, or null for an unknown class */
	Object[] getDataObjectIdList(String classType);

	/** @return the stored objects of the class */
	DataStruct[] getObjectList(String classType);

	/** writes the objects to disk; @return true on success */
	boolean save();

	/** @return true when an object was removed */
	boolean removeObject(long objId, String classname);

	/** saves before the workspace closes */
	void workspaceClosing();

	/** reads the objects from disk again; @return true on success */
	boolean reload();

	/** @return the path of the storage's file */
	String getFilename();

	/** reclaims the room of removed objects */
	void compress();
}
