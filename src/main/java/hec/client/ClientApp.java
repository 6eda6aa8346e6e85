package hec.client;

import hec.appInterface.App;
import hec.appInterface.AppDaddy;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.gui.AbstractFileChooserField;
import hec.io.BasicRmiFileChooserFieldUI;
import hec.io.Console;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;
import hec.lang.UserId;
import hec.login.RemoteServerEnum;
import hec.login.ServerLoginFacade;
import hec.login.data.ServerInfo;
import hec.login.data.ServerLoginState;
import hec.properties.HECGlobalProperties;
import hec.properties.HECProperties;
import hec.rmi.RmiNaming;
import hec.server.RemoteWrapper;
import hec.server.RmiAppImpl;
import hec.server.RmiFileManagerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import rma.util.RMAIO;

/**
 * The client application: sends its output to the console log (setting LOGFILE), signs in,
 * shows its frame and opens a watershed, a folder
 * &lt;start&gt;/base/&lt;name&gt; with its workspace file &lt;name&gt;.wksp. Networked, the start folder is the
 * server's home and every file goes through the server suite; local, the suite's file manager and
 * application server run in this process.
 * <p>
 * The file chooser fields of the client open an RmiFileDialog from their "..." button
 * (BasicRmiFileChooserFieldUI).
 * <p>
 * Settings: hec.startDir (the local start folder, by default the working folder),
 * hec.client.properties (the client's settings file, by default client.properties in the
 * working folder), hec.client.rmiPort (the port of the client's own RMI objects, 1099).
 */
public class ClientApp implements App
{
	/** the name of the application server in the suite's registry */
	public static final String APP_SERVER = "AppServer";

	private static ClientApp _app;

	/** true when signed in to the server suite; read by name by hec.lang.ClientAppCheck */
	public boolean networked;
	private String _user;
	private String _userFullName;
	private Collection _userTypes = new Vector();
	private String _appStartDir;
	private String _loginServerUrl;
	private String _appServerUrl;
	private final HECProperties _properties;
	private final HECGlobalProperties _globalProperties;
	private RmiApp _appServer;
	private RemoteWrapper _fileManager;
	private ClientScheduler _scheduler;
	private HecClientFrame _frame;
	private ClientWorkspace _workspace;

	ClientApp()
	{
		_properties = new HECProperties(System.getProperty("hec.client.properties", "client.properties"));
		_globalProperties = new HECGlobalProperties();
	}

	/** @return the running client, or null before one starts */
	public static ClientApp app()
	{
		return _app;
	}

	/** @return the open watershed, or null */
	public static ClientWorkspace Workspace()
	{
		return _app == null ? null : _app._workspace;
	}

	/** @return the client's frame, or null */
	public static HecClientFrame frame()
	{
		return _app == null ? null : _app._frame;
	}

	/**
	 * Starts the client and opens the watershed named, a workspace file or a bare name
	 * (&lt;start&gt;/base/&lt;name&gt;/&lt;name&gt;.wksp).
	 */
	public static void main(String[] args)
	{
		Console.getConsole();
		ClientApp app = new ClientApp();
		app.signIn();
		_app = app;
		AppDaddy.setApp(app);
		ClientAppCheck.setHaveClientApp(true);
		UIManager.put(AbstractFileChooserField.UI_CLASS_ID, BasicRmiFileChooserFieldUI.class.getName());
		try
		{
			SwingUtilities.invokeAndWait(() ->
			{
				app._frame = new HecClientFrame(app);
				AppDaddy.setFrame(app._frame);
				app._frame.setVisible(true);
			});
		}
		catch (Exception e)
		{
			throw new IllegalStateException("can't show the client's frame", e);
		}
		if (args.length > 0)
			app.openWorkspace(app.watershedIdentifier(args[0]), true);
	}

	/**
	 * Signs in to the server suite (the last server signed in to, as the last user): signed in, the
	 * client is networked, else local.
	 */
	void signIn()
	{
		String server = ServerLoginFacade.getLastLoginServerUrl();
		String user = ServerLoginFacade.getLastUser();
		ServerLoginFacade.login(user == null || user.length() == 0 ? UserId.getUserId() : user,
			server == null ? null : new ClientServerInfo(server));
		if (ServerLoginFacade.getState() != ServerLoginState.LOGGED_IN || !startNetworked())
			startLocal();
	}

	/** @return true when the suite's application server is there */
	boolean startNetworked()
	{
		ServerInfo server = ServerLoginFacade.getServer();
		String suite = "//" + server.getHost() + ":" + server.getPort(); // the registry, whatever service the info names
		try
		{
			_appServer = (RmiApp) RmiNaming.lookup(suite + "/" + APP_SERVER);
		}
		catch (IOException | NotBoundException e)
		{
			System.out.println("ClientApp: no application server at " + suite + " " + e);
			return false;
		}
		networked = true;
		_user = ServerLoginFacade.getUserProfile().getUserName();
		_userFullName = _user;
		_appStartDir = ServerLoginFacade.getCWMSHome();
		_loginServerUrl = suite + "/" + RemoteServerEnum.LOGIN_SERVER.getRemoteName();
		_appServerUrl = suite + "/" + APP_SERVER;
		_fileManager = new RemoteWrapper(ServerLoginFacade.getFileManager());
		_scheduler = new ClientScheduler(ServerLoginFacade.getScheduler());
		return true;
	}

	/** runs the suite's file manager and application server in this process */
	void startLocal()
	{
		networked = false;
		_loginServerUrl = null;
		_appServerUrl = null;
		_scheduler = new ClientScheduler(null);
		_user = UserId.getUserId();
		_userFullName = _user;
		_appStartDir = new File(System.getProperty("hec.startDir", System.getProperty("user.dir"))).getAbsolutePath();
		RmiFileManager fileManager = new RmiFileManagerImpl();
		_fileManager = new RemoteWrapper(fileManager);
		_appServer = new RmiAppImpl(fileManager);
	}

	/** @return the workspace file of a watershed: the path given, or for a bare name the one under &lt;start&gt;/base */
	Identifier watershedIdentifier(String watershed)
	{
		if (RMAIO.isFullPath(watershed))
			return new Identifier(watershed);
		String name = RMAIO.userNameToFileName(watershed);
		return new Identifier(getAppStartDir() + "/base/" + name + "/" + name + ".wksp");
	}

	public boolean isNetworked()
	{
		return networked;
	}

	/** @return the user signed in */
	public String getUser()
	{
		return _user;
	}

	public String getUserName()
	{
		return _user;
	}

	public String getUserFullName()
	{
		return _userFullName;
	}

	public String getUserDirectory()
	{
		return System.getProperty("user.home");
	}

	/** @return the kinds of user the user is */
	public Collection getUserTypes()
	{
		return _userTypes;
	}

	/** @return the folder under which the watersheds are (in base/) */
	public String getAppStartDir()
	{
		return _appStartDir;
	}

	public TimeZone getClientTimeZone()
	{
		return TimeZone.getDefault();
	}

	/** @return the URL of the client's own RMI objects */
	public String getClientUrl()
	{
		String host;
		try
		{
			host = InetAddress.getLocalHost().getHostName();
		}
		catch (IOException e)
		{
			host = "localhost";
		}
		return "//" + host + ":" + getRmiPort() + "/Client";
	}

	public int getRmiPort()
	{
		return Integer.getInteger("hec.client.rmiPort", 1099);
	}

	public String getLoginServerUrl()
	{
		return _loginServerUrl;
	}

	public String getAppServerUrl()
	{
		return _appServerUrl;
	}

	public RmiApp getAppServer()
	{
		return _appServer;
	}

	/** @return the application server's system property, or null */
	public String getServerProperty(String name)
	{
		try
		{
			return _appServer.getServerProperty(name);
		}
		catch (RemoteException e)
		{
			System.out.println("ClientApp.getServerProperty: " + name + " " + e);
			return null;
		}
	}

	/** @return the holder of the suite's scheduler */
	public ClientScheduler getScheduler()
	{
		return _scheduler;
	}

	/** @return the permission that the client's security checks ask for */
	public String getAppPermissionString()
	{
		return _properties.getProp("client.permission", "client");
	}

	/** @return the client's settings */
	public HECProperties getProperties()
	{
		return _properties;
	}

	/** @return the user's settings for every watershed */
	public HECGlobalProperties getGlobalProperties()
	{
		return _globalProperties;
	}

	/** @return the holder of the server's file manager */
	public RemoteWrapper getFileManager()
	{
		return _fileManager;
	}

	private RmiFileManager fileManager()
	{
		return (RmiFileManager) _fileManager.getRemote();
	}

	/**
	 * @return the folders and the files matching the pattern in a folder of the suite's file
	 *         manager, as full-path identifiers; none when it can't be reached
	 */
	List listFiles(String path, String wildcardFilename)
	{
		try
		{
			return fileManager().listFiles(path, wildcardFilename);
		}
		catch (RemoteException e)
		{
			System.out.println("ClientApp: can't list " + path + " " + e);
			return new Vector();
		}
	}

	/**
	 * Opens a watershed's workspace file, with the watershed's name and description from its
	 * WorkspaceName and WorkspaceDescription lines.
	 * @return the identifier, or null when the file isn't there
	 */
	Identifier openWorkspaceFile(Identifier id)
	{
		try
		{
			Identifier opened = fileManager().openFile(getUser(), id);
			if (opened == null)
				return null;
			try (BufferedReader reader = opened.getFile().getBufferedReader())
			{
				for (String line = reader.readLine(); line != null; line = reader.readLine())
				{
					if (RMAIO.getType(line.trim(), "=").equals("WorkspaceName"))
						opened.setName(RMAIO.getParam(line.trim(), "="));
					else if (RMAIO.getType(line.trim(), "=").equals("WorkspaceDescription"))
						opened.setDescription(RMAIO.getParam(line.trim(), "="));
				}
			}
			return opened;
		}
		catch (IOException e)
		{
			System.out.println("ClientApp: can't read " + id.getPath() + " " + e);
			return null;
		}
	}

	/**
	 * Opens the watershed of the workspace file.
	 * @param closeCurrent true to close the watershed open now first
	 * @return true when it opened
	 */
	public boolean openWorkspace(Identifier workspaceFile, boolean closeCurrent)
	{
		String path = workspaceFile.getPath();
		ClientWorkspace workspace;
		try
		{
			RmiWorkspace data = _appServer.openWorkspace(new File(path).getParent(), getUser());
			if (data == null || !fileManager().fileExists(path))
			{
				postError("Can't find the watershed " + path, "Open Watershed");
				return false;
			}
			workspace = new ClientWorkspace(path, data, fileManager(), getUser());
		}
		catch (IOException e)
		{
			postError("Can't open the watershed " + path + ": " + e, "Open Watershed");
			return false;
		}
		if (closeCurrent && _workspace != null)
			_workspace.close();
		_workspace = workspace;
		AppDaddy.setWorkspace(workspace);
		showWorkspace(workspace);
		return true;
	}

	/** shows the watershed (none for null) in the frame before it returns, on the event thread */
	private void showWorkspace(ClientWorkspace workspace)
	{
		if (_frame != null && SwingUtilities.isEventDispatchThread())
			_frame.setWorkspace(workspace);
		else if (_frame != null)
		{
			try
			{
				SwingUtilities.invokeAndWait(() -> _frame.setWorkspace(workspace));
			}
			catch (Exception e)
			{
				throw new IllegalStateException("can't show the watershed", e);
			}
		}
	}

	/** forgets the watershed when it is the one open */
	void workspaceClosed(ClientWorkspace workspace)
	{
		if (_workspace != workspace)
			return;
		_workspace = null;
		AppDaddy.setWorkspace(null);
		showWorkspace(null);
	}

	/**
	 * Lets the user choose one of the watersheds (&lt;start&gt;/base/*&#47;*.wksp) and opens it.
	 * @return true when one was chosen and opened
	 */
	public boolean openWorkspace()
	{
		Vector watersheds = new Vector();
		for (Object o : listFiles(getAppStartDir() + "/base", "*"))
		{
			Identifier dir = (Identifier) o;
			Identifier id = dir._directory
				? openWorkspaceFile(new Identifier(dir.getPath() + "/" + dir.getName() + ".wksp")) : null;
			if (id != null)
				watersheds.add(id);
		}
		ObjectChooser chooser = new ObjectChooser(_frame, true, ObjectChooser.OPEN, ObjectChooser.USES_TABLE);
		chooser.setTitle("Open Watershed");
		chooser.setTypeName("Watershed");
		chooser.setObjectList(watersheds);
		chooser.setVisible(true);
		Object chosen = chooser.ok() ? chooser.getSelectedObject() : null;
		chooser.dispose();
		return chosen != null && openWorkspace((Identifier) chosen, true);
	}

	/** shows an error to the user, and prints it */
	@Override
	public void postError(String message, String title)
	{
		System.out.println(title + ": " + message);
		if (_frame != null)
			JOptionPane.showMessageDialog(_frame, message, title, JOptionPane.ERROR_MESSAGE);
	}
}
