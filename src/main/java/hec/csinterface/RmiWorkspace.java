package hec.csinterface;

import hec.model.ManagerProxyList;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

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

	/** @return the names of the users that have the workspace open */
	Vector getUsers() throws RemoteException;

	/** runs a command on the server in the workspace folder; @return true when it ran and ended with 0 */
	boolean exec(String cmd) throws RemoteException;
}
