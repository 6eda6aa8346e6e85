package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote receiver of a computation's messages.
 */
public interface RmiProgress extends Remote
{
	void printMessage(String msg) throws RemoteException;

	void printErrorMessage(String msg) throws RemoteException;
}
