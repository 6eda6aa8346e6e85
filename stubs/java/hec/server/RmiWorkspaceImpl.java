/*
 * STAND-IN for a workspace of the server suite (see README, "Stand-ins"): a
 * folder of this machine whose files are served by an RmiFileManagerImpl.
 * It can be exported over loopback RMI as it is.
 */
package hec.server;

import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;

import java.rmi.RemoteException;

public class RmiWorkspaceImpl implements RmiWorkspace
{
	private final String _path;
	private final String _lockedBy;
	private final RmiFileManager _fileManager;

	/**
	 * @param path     the workspace folder
	 * @param lockedBy the user who has the workspace open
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
	public String getLockedBy() throws RemoteException
	{
		return _lockedBy;
	}
}
