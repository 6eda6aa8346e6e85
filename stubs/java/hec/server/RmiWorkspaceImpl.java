/*
 * STAND-IN for a workspace of the server suite (see README, "Stand-ins"): a
 * folder of this machine whose files are served by an RmiFileManagerImpl.
 * Its workspace file, <folder>/<folder name>.wksp, lists its managers in
 * ManagerProxy blocks. It can be exported over loopback RMI as it is.
 */
package hec.server;

import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.model.ManagerProxyList;
import hec.model.ModelManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

public class RmiWorkspaceImpl implements RmiWorkspace
{
	private final String _path;
	private String _lockedBy;
	private final RmiFileManager _fileManager;
	private final Vector<String> _users = new Vector<>();

	/**
	 * @param path     the workspace folder
	 * @param lockedBy the user who has the workspace open; when null, the first user added
	 */
	public RmiWorkspaceImpl(String path, String lockedBy, RmiFileManager fileManager)
	{
		_path = path;
		_lockedBy = lockedBy;
		_fileManager = fileManager;
	}

	@Override
	public String getWorkspacePath() throws RemoteException
	{
		return _path;
	}

	@Override
	public RmiFileManager getFileManager() throws RemoteException
	{
		return _fileManager;
	}

	@Override
	public synchronized String getLockedBy() throws RemoteException
	{
		return _lockedBy;
	}

	@Override
	public RmiWorkspace getChildWorkspace(String name) throws RemoteException
	{
		File child = new File(_path, name);
		if (!child.isDirectory())
			return null;
		RmiWorkspaceImpl workspace = new RmiWorkspaceImpl(child.getPath(), _lockedBy, _fileManager);
		if (RmiAppImpl.isExported(this))
			UnicastRemoteObject.exportObject(workspace, 0);
		return workspace;
	}

	@Override
	public ManagerProxyList getManagers() throws RemoteException
	{
		String name = new File(_path).getName();
		ModelManager manager = new ModelManager(this, name);
		File wksp = new File(_path, name + ".wksp");
		if (wksp.isFile())
		{
			try (BufferedReader reader = new BufferedReader(new FileReader(wksp)))
			{
				manager.read(reader);
			}
			catch (IOException e)
			{
				throw new RemoteException("can't read " + wksp, e);
			}
		}
		return manager.getProxyList();
	}

	/** counts the user among those that have the workspace open; the first one holds its lock */
	public synchronized void addUser(String user)
	{
		if (_lockedBy == null)
			_lockedBy = user;
		if (user != null && !_users.contains(user))
			_users.add(user);
	}

	@Override
	public Vector getUsers() throws RemoteException
	{
		return new Vector<>(_users);
	}

	/** runs the command (split on blanks) in the workspace folder, its output going to this host's */
	@Override
	public boolean exec(String cmd) throws RemoteException
	{
		try
		{
			Process process = new ProcessBuilder(cmd.trim().split("\\s+")).directory(new File(_path)).inheritIO().start();
			return process.waitFor() == 0;
		}
		catch (IOException | InterruptedException e)
		{
			System.out.println("RmiWorkspaceImpl.exec: " + cmd + " " + e);
			return false;
		}
	}
}
