package hec.client;

import hec.csinterface.RmiLogin;

import java.rmi.RemoteException;

/**
 * What the client's login needs to know of a login server.
 */
public class ClientLoginDialog
{
	/**
	 * @return the server's version stamp, the key of a VERSION_KEY login
	 */
	public static String[] getServerVersion(RmiLogin loginServer) throws RemoteException
	{
		String[] stamp = loginServer.getVersionStamp();
		return stamp == null ? new String[0] : stamp;
	}
}
