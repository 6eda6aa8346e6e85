/*
 * STAND-IN for the application server of the server suite (see README, "Stand-ins"): it tells
 * the jar versions of its class path, its time zone and its properties (StandInServer's), and opens a watershed
 * folder's RmiWorkspaceImpl for a user, one per folder, shared by the users that open it. It works
 * in process, or exported on loopback RMI beside the suite's other stand-ins; once exported, the
 * workspaces it opens are exported with it.
 */
package hec.server;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;

import java.io.File;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import rma.util.JarInfo;
import rma.util.JarVersion;

public class RmiAppImpl extends StandInServer implements RmiApp
{
	/** the name the application server is bound under in the suite's registry */
	public static final String APP_SERVER = "AppServer";

	private final RmiFileManager _fileManager;
	private final Map<String, RmiWorkspaceImpl> _workspaces = new HashMap<>();

	/** @param fileManager the file manager that serves the workspaces' files */
	public RmiAppImpl(RmiFileManager fileManager)
	{
		_fileManager = fileManager;
	}

	@Override
	public Vector getJarVersions() throws RemoteException
	{
		Vector jars = new Vector();
		StringTokenizer tok = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
		while (tok.hasMoreTokens())
		{
			String path = tok.nextToken();
			JarInfo info = JarVersion.parseManifestInZipFile(new File(path),
				new JarInfo(new File(path).getName(), path, "", ""));
			if (info != null)
				jars.add(info);
		}
		return jars;
	}

	@Override
	public TimeZone getTimeZone() throws RemoteException
	{
		return TimeZone.getDefault();
	}

	@Override
	public synchronized RmiWorkspace openWorkspace(String path, String user) throws RemoteException
	{
		File dir = new File(path).getAbsoluteFile().toPath().normalize().toFile();
		if (!dir.isDirectory())
			return null;
		RmiWorkspaceImpl workspace = _workspaces.get(dir.getPath());
		if (workspace == null)
		{
			workspace = new RmiWorkspaceImpl(dir.getPath(), user, _fileManager);
			if (isExported(this))
				UnicastRemoteObject.exportObject(workspace, 0);
			_workspaces.put(dir.getPath(), workspace);
		}
		workspace.addUser(user);
		return workspace;
	}

	/** @return true when the object is exported for RMI */
	static boolean isExported(Object o)
	{
		try
		{
			RemoteObject.toStub((java.rmi.Remote) o);
			return true;
		}
		catch (NoSuchObjectException e)
		{
			return false;
		}
	}
}
