package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The list of one type of data object in a workspace.
 */
public interface RmiDataList extends Remote
{
	RmiWorkspace getWorkspace() throws RemoteException;

	/** @return the class name of the objects in the list */
	String getDataListType() throws RemoteException;

	/** reloads the list's objects, after a change by someone else */
	void reload(String reason) throws RemoteException;
}
