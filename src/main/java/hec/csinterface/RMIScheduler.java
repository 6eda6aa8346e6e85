package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The suite's scheduler, which runs the scripts of the clients and keeps their log.
 */
public interface RMIScheduler extends Remote
{
	/** adds a line to the scheduler's log */
	void logMessage(String message) throws RemoteException;
}
