/*
 * STAND-IN for a data list of the server suite (see README, "Stand-ins"):
 * the objects of one class in a workspace, kept by a data storage. It can be
 * exported over loopback RMI as it is.
 */
package hec.server;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiWorkspace;
import hec.io.DataStorage;

import java.rmi.RemoteException;

public class RmiDataListImpl implements RmiDataList
{
	private final RmiWorkspace _workspace;
	private final String _type;
	private DataStorage _storage;
	private int _reloads;

	public RmiDataListImpl(RmiWorkspace workspace, String type)
	{
		_workspace = workspace;
		_type = type;
	}

	/** the storage that keeps this list's objects */
	public void setStorage(DataStorage storage)
	{
		_storage = storage;
	}

	@Override
	public RmiWorkspace getWorkspace() throws RemoteException
	{
		return _workspace;
	}

	@Override
	public String getDataListType() throws RemoteException
	{
		return _type;
	}

	/** reads the list's objects from its storage again */
	@Override
	public void reload(String reason) throws RemoteException
	{
		_reloads++;
		System.out.println("RmiDataListImpl.reload " + _type + " " + reason);
		if (_storage != null)
			_storage.reload();
	}

	/** @return how often the list was reloaded */
	public int getReloadCount()
	{
		return _reloads;
	}
}
