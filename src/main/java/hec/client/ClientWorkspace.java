package hec.client;

import hec.appInterface.AppWorkspace;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.io.FileLock;
import hec.io.HecAsciiDeserializer;
import hec.io.HecAsciiSerializer;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.transform.CoordinateInfo;
import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;
import hec.model.ModelAlt;
import hec.script.ScriptManager;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionDataList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The watershed open in the client: its workspace file (&lt;folder&gt;/&lt;name&gt;.wksp, key=value
 * lines WorkspaceName, WorkspaceDescription, UnitSystem (1 English, 2 SI), GmtOffset, and
 * CoordinateInfo=&lt;class&gt; followed by the coordinate system's own lines), its
 * workspace on the server, its data lists, and the managers of its child workspaces (such as
 * "supplemental"). A child's managers are files written with HecAsciiSerializer and listed as
 * ManagerProxy blocks in the child's own &lt;child&gt;/&lt;child&gt;.wksp; every file goes through the
 * server's file manager.
 */
public class ClientWorkspace implements AppWorkspace
{
	private final String _configFile;
	private final String _path;
	private final RmiWorkspace _data;
	private final RmiFileManager _fileManager;
	private final String _user;
	private String _titleName;
	private String _description = "";
	private int _unitSystem = 1;
	private int _gmtOffset = 0;
	private CoordinateInfo _coordSys;
	private final Map<String, Object> _dataLists = new HashMap<>();
	private ScriptManager _scriptManager;
	/** the managers loaded, by the path of their file */
	private final Map<String, Object> _managers = new HashMap<>();

	/**
	 * @param configFile the workspace file
	 * @param data       the workspace on the server
	 * @param user       who opens it
	 */
	public ClientWorkspace(String configFile, RmiWorkspace data, RmiFileManager fileManager, String user)
		throws IOException
	{
		_configFile = configFile;
		_path = new File(configFile).getParent();
		_data = data;
		_fileManager = fileManager;
		_user = user;
		_titleName = RMAIO.getFileNameNoExtension(RMAIO.getFileFromPath(configFile));
		BufferedReader reader = new BufferedReader(new StringReader(read(configFile)));
		for (String line = reader.readLine(); line != null; line = reader.readLine())
		{
			String key = RMAIO.getType(line.trim(), "=");
			String value = RMAIO.getParam(line.trim(), "=");
			if (key.equals("WorkspaceName"))
				_titleName = value;
			else if (key.equals("WorkspaceDescription"))
				_description = value;
			else if (key.equals("UnitSystem"))
				_unitSystem = RMAIO.parseInt(value, _unitSystem);
			else if (key.equals("GmtOffset"))
				_gmtOffset = RMAIO.parseInt(value, _gmtOffset);
			else if (key.equals("CoordinateInfo"))
				_coordSys = readCoordSys(value, reader);
		}
	}

	public String getTitleName()
	{
		return _titleName;
	}

	public String getDescription()
	{
		return _description;
	}

	@Override
	public String getWorkspacePath()
	{
		return _path;
	}

	/** @return the workspace file of the watershed (childWksp "") or of a child workspace */
	public String getWorkspaceConfigFile(String childWksp)
	{
		return childWksp.length() == 0 ? _configFile : childPath(childWksp) + "/" + childWksp + ".wksp";
	}

	/** @return 1 for English units, 2 for SI */
	public int getUnitSystem()
	{
		return _unitSystem;
	}

	/** @return the watershed's time zone, in hours from GMT */
	public int getGmtOffset()
	{
		return _gmtOffset;
	}

	/** @return the watershed's coordinate system, or null when its file names none */
	public CoordinateInfo getCoordSys()
	{
		return _coordSys;
	}

	/** @return the coordinate system of the class, read from the lines up to CoordinateInfoEnd */
	private static CoordinateInfo readCoordSys(String className, BufferedReader reader) throws IOException
	{
		try
		{
			CoordinateInfo info = (CoordinateInfo) Class.forName(className).getDeclaredConstructor().newInstance();
			info.readObject(reader);
			return info;
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			throw new IOException("unknown coordinate system " + className, e);
		}
	}

	/** @return the workspace on the server */
	public RmiWorkspace getData()
	{
		return _data;
	}

	/** @return the holder of the workspace's data lists */
	public ClientWorkspace getDataListContainer()
	{
		return this;
	}

	/** @return the data list of the class (the configurations for Condition), or null */
	public synchronized Object getDataList(String className)
	{
		if (!className.equals(Condition.class.getName()))
			return null;
		return _dataLists.computeIfAbsent(className, c -> new ConditionDataList(_data));
	}

	/** @return the identifier with its file attached, or null when the file isn't there */
	public Identifier openRemoteFileID(Identifier id)
	{
		try
		{
			return _fileManager.openFile(_user, id);
		}
		catch (RemoteException e)
		{
			System.out.println("ClientWorkspace.openRemoteFileID: " + id.getPath() + " " + e);
			return null;
		}
	}

	/** @return the identifier with its new file attached, or null on failure */
	public Identifier newRemoteFileID(Identifier id)
	{
		try
		{
			return _fileManager.newFile(_user, id);
		}
		catch (RemoteException e)
		{
			System.out.println("ClientWorkspace.newRemoteFileID: " + id.getPath() + " " + e);
			return null;
		}
	}

	@Override
	public Identifier openFile(Identifier id, boolean readOnly)
	{
		return openRemoteFileID(id);
	}

	@Override
	public Identifier createFile(Identifier id)
	{
		return newRemoteFileID(id);
	}

	@Override
	public boolean lockFile(Identifier id, FileLock lock)
	{
		Identifier opened = openRemoteFileID(id);
		return opened != null && opened.getFile().lockFile(lock);
	}

	@Override
	public boolean unlockFile(Identifier id, FileLock lock)
	{
		Identifier opened = openRemoteFileID(id);
		return opened != null && opened.getFile().unlockFile(lock);
	}

	/** @return the folders and the files matching the pattern, as full-path identifiers */
	@Override
	public List getFileList(String path, String wildcardFilename)
	{
		return ClientApp.app().listFiles(path, wildcardFilename);
	}

	@Override
	public List getDriveList()
	{
		Vector drives = new Vector();
		for (File root : File.listRoots())
			drives.add(new Identifier(root.getPath()));
		return drives;
	}

	/** runs a command on the server in the workspace folder; @return true when it ran without error */
	public boolean exec(String cmd)
	{
		try
		{
			return _data.exec(cmd);
		}
		catch (RemoteException e)
		{
			System.out.println("ClientWorkspace.exec: " + cmd + " " + e);
			return false;
		}
	}

	/** @return the keeper of the scripts of this watershed and of all watersheds */
	public synchronized ScriptManager getScriptManager()
	{
		if (_scriptManager == null)
			_scriptManager = new ScriptManager(ClientApp.app().getAppStartDir(), this, _fileManager, _user);
		return _scriptManager;
	}

	/** unloads the managers and lets go of the data lists; the client no longer has it open */
	public void close()
	{
		_managers.clear();
		_dataLists.clear();
		if (ClientApp.app() != null)
			ClientApp.app().workspaceClosed(this);
	}

	/** @return the identifier of a manager file of the child workspace: &lt;child&gt;/&lt;name&gt;.&lt;ext&gt; */
	public Identifier getManagerIdentifier(String childWksp, String className, String name, String ext)
	{
		Identifier id = new Identifier(childPath(childWksp) + "/" + RMAIO.userNameToFileName(name) + "." + ext);
		id.setName(name);
		id.setDescription("");
		return id;
	}

	/** @return the identifiers of the child's managers of the class */
	public Vector getManagerIDList(String childWksp, String className)
	{
		Vector ids = new Vector();
		for (ManagerProxy proxy : proxies(childWksp))
			if (proxy.getClassName().equals(className))
				ids.add(proxy.getId());
		return ids;
	}

	/** @return a new manager of the class, not saved yet, or null when it can't be made */
	public Object newManager(String childWksp, String className)
	{
		try
		{
			return Class.forName(className).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			System.out.println("ClientWorkspace.newManager: can't make a " + className + " " + e);
			return null;
		}
	}

	/** saves the manager in the identifier's file, with its name and description, and lists it */
	public void saveManagerAs(String childWksp, Object manager, Identifier id)
	{
		if (manager == null)
			return;
		if (manager instanceof NamedType)
		{
			((NamedType) manager).setName(id.getName());
			((NamedType) manager).setDescription(id.getDescription());
		}
		if (manager instanceof ModelAlt)
			((ModelAlt) manager).setIdentifier(id);
		_managers.put(id.getPath(), manager);
		saveManager(childWksp, manager);
	}

	/** writes the manager to its file and updates its entry in the child's list */
	public void saveManager(String childWksp, Object manager)
	{
		Identifier id = identifierOf(manager);
		if (id == null)
		{
			System.out.println("ClientWorkspace.saveManager: " + manager + " has no file");
			return;
		}
		try
		{
			StringWriter text = new StringWriter();
			BufferedWriter writer = new BufferedWriter(text);
			new HecAsciiSerializer(writer).serializeObject(manager);
			writer.close();
			write(id.getPath(), text.toString());
			if (manager instanceof NamedType)
			{
				id.setName(((NamedType) manager).getName());
				id.setDescription(((NamedType) manager).getDescription());
				((NamedType) manager).setModified(false);
			}
			Vector<String[]> entries = entries(listProxies(childWksp));
			entries.removeIf(entry -> entry[1].equals(id.getPath()));
			entries.add(new String[] {id.getName(), id.getPath(), id.getDescription(), manager.getClass().getName()});
			writeEntries(childWksp, entries);
		}
		catch (IOException e)
		{
			System.out.println("ClientWorkspace.saveManager: " + id.getPath() + " " + e);
		}
	}

	/** @return the child's manager of the class with the name, read from its file when not loaded, or null */
	public Object openManagerByName(String childWksp, String className, String name)
	{
		for (ManagerProxy proxy : proxies(childWksp))
		{
			if (!proxy.getClassName().equals(className) || !proxy.getName().equals(name))
				continue;
			Identifier id = proxy.getId();
			Object manager = _managers.get(id.getPath());
			if (manager != null)
				return manager;
			manager = newManager(childWksp, className);
			try
			{
				BufferedReader reader = new BufferedReader(new StringReader(read(id.getPath())));
				if (manager == null || !new HecAsciiDeserializer(reader).deserializeObject(manager))
					return null;
			}
			catch (IOException e)
			{
				System.out.println("ClientWorkspace.openManagerByName: " + id.getPath() + " " + e);
				return null;
			}
			if (manager instanceof ModelAlt)
				((ModelAlt) manager).setIdentifier(id);
			_managers.put(id.getPath(), manager);
			return manager;
		}
		return null;
	}

	/** deletes the manager's file and its entry in the child's list */
	public void deleteManager(String childWksp, Identifier id)
	{
		_managers.remove(id.getPath());
		try
		{
			_fileManager.deleteFile(id.getPath());
			Vector<String[]> entries = entries(listProxies(childWksp));
			entries.removeIf(entry -> entry[1].equals(id.getPath()));
			writeEntries(childWksp, entries);
		}
		catch (IOException e)
		{
			System.out.println("ClientWorkspace.deleteManager: " + id.getPath() + " " + e);
		}
	}

	/** forgets the loaded manager; the next open reads its file again */
	public void unloadManager(String childWksp, Identifier id)
	{
		_managers.remove(id.getPath());
	}

	private Identifier identifierOf(Object manager)
	{
		if (manager instanceof ModelAlt)
			return ((ModelAlt) manager).getIdentifier();
		for (Map.Entry<String, Object> e : _managers.entrySet())
			if (e.getValue() == manager)
				return new Identifier(e.getKey());
		return null;
	}

	private String childPath(String childWksp)
	{
		return _path + "/" + childWksp;
	}

	/** @return the child's managers, as its workspace on the server lists them */
	private List<ManagerProxy> proxies(String childWksp)
	{
		try
		{
			return listProxies(childWksp);
		}
		catch (RemoteException e)
		{
			System.out.println("ClientWorkspace: can't list the managers of " + childWksp + " " + e);
		}
		return new Vector<>();
	}

	/** @return the child's managers, as its workspace on the server lists them; a failed call is thrown */
	private List<ManagerProxy> listProxies(String childWksp) throws RemoteException
	{
		RmiWorkspace child = _data.getChildWorkspace(childWksp);
		if (child != null)
		{
			ManagerProxyList list = child.getManagers();
			return new Vector<ManagerProxy>(list);
		}
		return new Vector<>();
	}

	/** @return name, path, description and class of each of the managers */
	private Vector<String[]> entries(List<ManagerProxy> proxies)
	{
		Vector<String[]> entries = new Vector<>();
		for (ManagerProxy proxy : proxies)
			entries.add(new String[] {proxy.getName(), proxy.getId().getPath(), proxy.getDescription(), proxy.getClassName()});
		return entries;
	}

	/** rewrites the child's workspace file: its lines other than ManagerProxy blocks, then a block per manager */
	private void writeEntries(String childWksp, Vector<String[]> entries) throws IOException
	{
		String file = getWorkspaceConfigFile(childWksp);
		StringBuilder text = new StringBuilder();
		boolean inBlock = false;
		if (_fileManager.fileExists(file))
		{
			for (String line : read(file).split("\r?\n"))
			{
				if (line.trim().equals("ManagerProxy"))
					inBlock = true;
				else if (!inBlock && line.length() > 0)
					text.append(line).append('\n');
				else if (line.indexOf("ManagerProxyEnd") >= 0)
					inBlock = false;
			}
		}
		for (String[] e : entries)
			text.append("ManagerProxy\nName=").append(e[0]).append("\nPath=").append(e[1])
				.append("\nDescription=").append(e[2] == null ? "" : e[2]).append("\nClass=").append(e[3])
				.append("\nManagerProxyEnd\n");
		write(file, text.toString());
	}

	private String read(String path) throws IOException
	{
		long length = _fileManager.getFileInfo(path)[1];
		return new String(_fileManager.readBytes(path, 0, (int) length), StandardCharsets.UTF_8);
	}

	private void write(String path, String text) throws IOException
	{
		if (!_fileManager.writeBytes(path, text.getBytes(StandardCharsets.UTF_8), false))
			throw new IOException("can't write " + path);
	}
}
