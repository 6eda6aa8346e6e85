package hec.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Access to the RMI registries of the server suite, by urls of the form //host:port/name.
 */
public class RmiNaming
{
	/**
	 * @param authority //host:port of the registry
	 * @return the urls (//host:port/name) of the services bound in it
	 */
	public static String[] list(String authority) throws RemoteException, MalformedURLException
	{
		return Naming.list(authority);
	}

	/** @return the service bound under the url */
	public static Remote lookup(String url) throws RemoteException, MalformedURLException, NotBoundException
	{
		return Naming.lookup(url);
	}
}
