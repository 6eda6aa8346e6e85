/*
 * Serves the workspace's Condition objects through the RmiDataList interface. The constructor
 * builds and initializes one storage, getObjects reads its current entries, and reload makes it
 * read them again.
 */
package hec.watershed.model;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiWorkspace;
import hec.io.AsciiDataStorage;
import hec.model.DataObject;
import hec.model.DataStruct;

import java.rmi.RemoteException;

/**
 * The watershed's configurations, kept by an AsciiDataStorage in the workspace's
 * study/Condition.dat.
 */
public class ConditionDataList implements RmiDataList
{
	private final RmiWorkspace _workspace;
	private final AsciiDataStorage _storage;

	public ConditionDataList(RmiWorkspace workspace)
	{
		_workspace = workspace;
		_storage = new AsciiDataStorage(this, Condition.class.getName());
		// The storage is initialized once, here, before getObjects or reload can use it.
		_storage.init();
	}

	/** @return the configurations */
	public DataObject[] getObjects()
	{
		// The same class name the storage was built with selects the entries; each is cast to
		// DataObject, so a stored entry of another kind would throw ClassCastException.
		DataStruct[] list = _storage.getObjectList(Condition.class.getName());
		DataObject[] objects = new DataObject[list.length];
		for (int i = 0; i < list.length; i++)
			objects[i] = (DataObject) list[i];
		return objects;
	}

	@Override
	public RmiWorkspace getWorkspace() throws RemoteException
	{
		return _workspace;
	}

	@Override
	public String getDataListType() throws RemoteException
	{
		return Condition.class.getName();
	}

	@Override
	public void reload(String reason) throws RemoteException
	{
		_storage.reload();
	}
}
