package hec.csinterface;

import java.rmi.RemoteException;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The application server: opens a watershed's workspace for a user and tells what it runs on,
 * its properties included.
 */
public interface RmiApp extends ControllableServer
{
	/** @return the JarInfo of each jar of the server's class path */
	Vector getJarVersions() throws RemoteException;

	TimeZone getTimeZone() throws RemoteException;

	/** @return the workspace of the watershed folder, opened for the user, or null when it isn't there */
	RmiWorkspace openWorkspace(String path, String user) throws RemoteException;
}
