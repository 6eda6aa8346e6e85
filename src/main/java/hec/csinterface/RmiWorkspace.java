package hec.csinterface;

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
}
