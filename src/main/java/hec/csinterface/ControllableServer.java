package hec.csinterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * A server of the suite whose settings (the system properties of its process) a client can read.
 */
public interface ControllableServer extends Remote
{
	/** @return the value of the server's property, or null when it has none */
	String getServerProperty(String name) throws RemoteException;

	/** @return all properties of the server's process */
	Properties getServerProperties() throws RemoteException;
}
