package hec.io;

import hec.csinterface.RmiDataList;
import hec.model.DataObject;

/**
 * Base of the data storages: holds the data list that the storage serves and
 * gives the operations that can be built on the others.
 */
public abstract class AbstractDataStorage implements DataStorage
{
	protected RmiDataList _dataList;

	/** @param dataList the data list served; null allowed */
	public AbstractDataStorage(RmiDataList dataList)
	{
		_dataList = dataList;
	}

	/** a storage has no storage specific call unless it gives one */
	@Override
	public Object callNativeMethod(Object obj)
	{
		return null;
	}

	/** adds the object with addNewObject */
	@Override
	public DataObject addNewObject2(Object obj)
	{
		if (obj instanceof DataObject && addNewObject(obj) != -1)
			return (DataObject) obj;
		return null;
	}

	/** saves the storage */
	@Override
	public void workspaceClosing()
	{
		save();
	}

	/** reads the storage again through init */
	@Override
	public boolean reload()
	{
		return init();
	}

	/** @return the path of the Identifier the storage is kept in, or null when it has none */
	@Override
	public String getFilename()
	{
		Identifier id = getIdentifier();
		return id == null ? null : id.getPath();
	}

	/** @return the Identifier of the storage's file, or null */
	public Identifier getIdentifier()
	{
		return null;
	}

	/** a text storage rewrites its whole file on save, so there is nothing to reclaim */
	@Override
	public void compress()
	{
	}
}
