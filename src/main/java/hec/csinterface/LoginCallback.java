package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The callback that a signed-in client hands the suite, by which the suite reaches it.
 */
public interface LoginCallback extends Remote
{
	/** @return the base url of the client's services */
	String getUrl() throws RemoteException;
}
