/*
 * STAND-IN host of the server suite (see README, "Stand-ins"). It starts an RMI registry on
 * 127.0.0.1 at the port of setting hec.server.port (default 1099) and binds the stand-in login
 * server, file manager, DSS manager, scheduler and DBI handler under their RemoteServerEnum names,
 * the application server (RmiAppImpl) as AppServer, which the login server lists as a service that
 * hears of its logins, and the workspace of setting hec.server.fileRoot as Workspace;
 * at the port below it answers the card key exchange. Users come from setting hec.server.users.
 */
package hec.server;

import hec.csinterface.LocalDSSManager;
import hec.csinterface.RmiWorkspace;
import hec.login.RemoteServerEnum;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

public class ServerSuiteHost implements Closeable
{
	private final Registry _registry;
	private final List<Remote> _exported = new ArrayList<Remote>();
	private final ServerSocket _cacSocket;
	/** the host that main starts, held so that its registry and servers are not collected */
	private static ServerSuiteHost _running;
	/** the name under which the workspace is bound */
	public static final String WORKSPACE = "Workspace";

	/** Starts the suite on 127.0.0.1 at the port, and the card key exchange at port - 1. */
	public ServerSuiteHost(int port) throws IOException
	{
		if (System.getProperty("java.rmi.server.hostname") == null)
			System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		RMIServerSocketFactory loopback = p -> new ServerSocket(p, 0, InetAddress.getLoopbackAddress());
		_registry = LocateRegistry.createRegistry(port, null, loopback);
		_exported.add(_registry);
		RmiLoginImpl loginServer = new RmiLoginImpl();
		bind(RemoteServerEnum.LOGIN_SERVER, loginServer, loopback);
		RmiFileManagerImpl fileManager = new RmiFileManagerImpl();
		bind(RemoteServerEnum.FILE_MANAGER, fileManager, loopback);
		bind(RemoteServerEnum.DSS_FILE_MANAGER, new LocalDSSManager(), loopback);
		bind(RemoteServerEnum.RMI_SCHEDULER, new RMISchedulerImpl(), loopback);
		bind(RemoteServerEnum.DBI_HANDLER, new DbiHandlerImpl(), loopback);
		RmiAppImpl appServer = new RmiAppImpl(fileManager);
		_registry.rebind(RmiAppImpl.APP_SERVER, UnicastRemoteObject.exportObject(appServer, 0, null, loopback));
		_exported.add(appServer);
		loginServer.addLoginListener(RmiAppImpl.APP_SERVER, "//" + System.getProperty("java.rmi.server.hostname") + ":" + port + "/" + RmiAppImpl.APP_SERVER);
		// the workspace of the file manager's folder, as the application server opens it
		RmiWorkspace workspace = appServer.openWorkspace(System.getProperty("hec.server.fileRoot", "."), null);
		_registry.rebind(WORKSPACE, RemoteObject.toStub(workspace));
		_exported.add(workspace);
		_cacSocket = new ServerSocket(port - 1, 0, InetAddress.getLoopbackAddress());
		new CacKeyExchange(_cacSocket).start();
	}

	private void bind(RemoteServerEnum service, Remote server, RMIServerSocketFactory loopback) throws IOException
	{
		_registry.rebind(service.getRemoteName(), UnicastRemoteObject.exportObject(server, 0, null, loopback));
		_exported.add(server);
	}

	/** Stops the services, the registry and the card key exchange. */
	@Override
	public void close() throws IOException
	{
		for (Remote remote : _exported)
		{
			try
			{
				UnicastRemoteObject.unexportObject(remote, true);
			}
			catch (NoSuchObjectException e)
			{
				// already stopped
			}
		}
		_cacSocket.close();
	}

	public static void main(String[] args) throws IOException
	{
		int port = Integer.getInteger("hec.server.port", 1099);
		_running = new ServerSuiteHost(port);
		System.out.println("Server suite stand-in on 127.0.0.1:" + port + " (card key exchange on " + (port - 1)
			+ "), users from " + System.getProperty("hec.server.users"));
	}
}
