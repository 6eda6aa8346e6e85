package hec.script;

import hec.client.ClientWorkspace;
import hec.csinterface.RmiFileManager;
import hec.model.PreferencesManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.RemoteException;

import rma.util.RMAIO;

/**
 * Where a watershed's scripts are kept, and their locks. The scripts of a module path
 * "All Watersheds/a/b" are in &lt;start&gt;/scripts/a/b/, those of "Current Watershed/a/b" in
 * &lt;watershed&gt;/scripts/a/b/; the files and their locks go through the server's file manager.
 */
public class ScriptManager
{
	public static final String ALL_WATERSHEDS = "All Watersheds";

	private final String _startDir;
	private final String _workspacePath;
	private final RmiFileManager _fileManager;
	private final String _user;

	public ScriptManager(String startDir, ClientWorkspace workspace, RmiFileManager fileManager, String user)
	{
		_startDir = startDir;
		_workspacePath = workspace.getWorkspacePath();
		_fileManager = fileManager;
		_user = user;
	}

	/** @return the folder, ending with "/", of the scripts of the module path */
	public String getPathFromTreePath(String modulePath)
	{
		String[] parts = modulePath.split("/");
		StringBuilder path = new StringBuilder(modulePath.startsWith(ALL_WATERSHEDS) ? _startDir : _workspacePath);
		path.append("/scripts/");
		for (int i = 1; i < parts.length; i++)
			path.append(RMAIO.userNameToFileName(parts[i])).append('/');
		return path.toString();
	}

	/**
	 * Copies the module &lt;name&gt;.py, of the watershed's scripts or else of all watersheds', to the
	 * user's own scripts folder (the scripts folder of the user's preference folder).
	 * @return true when it was copied
	 */
	public boolean downLoadModule(String name)
	{
		String file = RMAIO.userNameToFileName(name) + ".py";
		try
		{
			for (String dir : new String[] {_workspacePath, _startDir})
			{
				String path = dir + "/scripts/" + file;
				if (!_fileManager.fileExists(path))
					continue;
				byte[] bytes = _fileManager.readBytes(path, 0, (int) _fileManager.getFileInfo(path)[1]);
				File local = new File(PreferencesManager.getDirectoryForLocation(PreferencesManager.USER_LOCATION), "scripts/" + file);
				local.getParentFile().mkdirs();
				Files.write(local.toPath(), bytes);
				return true;
			}
			System.out.println("ScriptManager.downLoadModule: no module " + file);
		}
		catch (IOException e)
		{
			System.out.println("ScriptManager.downLoadModule: " + file + " " + e);
		}
		return false;
	}

	/**
	 * Locks (or unlocks) the script file for the user.
	 * @return true when the user holds the lock, or after unlocking when no one else does; unlocking
	 *         no file (null) is true
	 */
	public boolean lockScriptFile(boolean lock, String path)
	{
		if (path == null)
			return !lock;
		try
		{
			return lock ? _fileManager.lockFile(path, _user) : _fileManager.unlockFile(path, _user);
		}
		catch (RemoteException e)
		{
			System.out.println("ScriptManager.lockScriptFile: " + path + " " + e);
			return false;
		}
	}

	/** @return the user that holds the script file's lock, null when none, "Unknown" when it can't be told */
	public String checkLockedBy(String path)
	{
		try
		{
			return _fileManager.getLockHolder(path);
		}
		catch (RemoteException e)
		{
			System.out.println("ScriptManager.checkLockedBy: " + path + " " + e);
			return "Unknown";
		}
	}
}
