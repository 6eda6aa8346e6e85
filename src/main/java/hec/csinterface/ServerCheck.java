package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Answered by every service of the suite, so that a client can tell it is up and of a known kind.
 */
public interface ServerCheck extends Remote
{
	boolean isAlive() throws RemoteException;
}
