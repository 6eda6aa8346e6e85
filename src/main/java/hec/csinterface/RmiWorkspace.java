package hec.csinterface;

import hec.model.ManagerProxyList;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A workspace on the server: a folder and the file manager for its files.
 */
public interface RmiWorkspace extends Remote
{
	String getWorkspacePath() throws RemoteException;

	RmiFileManager getFileManager() throws RemoteException;

	/** @return the user that holds the workspace's lock */
	String getLockedBy() throws RemoteException;

	/** @return the workspace in the named sub-folder, or null */
	RmiWorkspace getChildWorkspace(String name) throws RemoteException;

	/** @return the managers that the workspace file lists */
	ManagerProxyList getManagers() throws RemoteException;
}
