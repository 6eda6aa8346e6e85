package hec.script;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiFileManager;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.lang.ClientAppCheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.rmi.RemoteException;

import rma.util.RMAIO;

/**
 * Static helpers for scripts. Most methods first check ClientAppCheck and, outside that
 * environment, print a message and return a neutral value instead of throwing.
 */
public class ClientAppWrapper {
	/**
	 * Protected so no instances are made from outside; every member is static.
	 */
	protected ClientAppWrapper() {
	}

	/***
	 * Opens a previously opened or created watershed
	 *
	 * @param path path of watershed file
	 * @return hec.client.ClientWorkspace, or null on error
	 */
	public static ClientWorkspace openWatershed(String path) {
		if (!ClientAppCheck
				.haveClientApp()) {
			System.out.println("openWatershed: functionality not available outside of the CWMS environment");
			return null;
		}
		if (path == null) {
			System.out.println("openWatershed:no Watershed file specified.");
			return null;
		}
		if (ClientApp.app() == null) {
			System.out.println("openWatershed:no ClientApp");
			return null;
		}
		RmiFileManager fman = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
		// A bare name is turned into a path under the start directory. With start dir /cwms and a
		// converted name of ohio, the path becomes /cwms/base/ohio/ohio.wksp.
		if (!RMAIO.isFullPath(path)) {
			String name = RMAIO.userNameToFileName(path);
			StringBuffer buffer = new StringBuffer(ClientApp.app().getAppStartDir());
			buffer.append("/");
			buffer.append("base");
			buffer.append("/");
			buffer.append(name);
			buffer.append("/");
			buffer.append(name);
			buffer.append(".wksp");
			path = buffer.toString();
		}
		System.out.println("openWatershed:opening workspace file " + path);
		Identifier identifier = new Identifier(path);
		Identifier identifier2;
		try {
			identifier2 = ((RmiFileManager) ClientApp.app().getFileManager().getRemote())
					.openFile(ClientApp.app().getUser(), identifier);
		} catch (RemoteException r) {
			System.out.println("openWatershed:rmi error opening file " + identifier.getPath() + " " + r);
			return null;
		}
		// openFile can fail without throwing; a null identifier is treated the same as an RMI
		// error.
		if (identifier2 == null) {
			System.out.println("openWatershed:failed to open watershed file " + identifier.getPath());
			return null;
		}
		HecFile hecFile = identifier2.getFile();
		BufferedReader reader = hecFile.getBufferedReader();
		System.out.println("openWatershed:creating Identifier for " + hecFile.getPath());
		try {
			String name, desc;
			// Scan key=value lines. Only WorkspaceName and WorkspaceDescription are used, and a
			// later duplicate overwrites an earlier one. Keys match exactly and are
			// case-sensitive.
			String line = reader.readLine();
			while (line != null) {
				line = line.trim();
				name = RMAIO.getType(line, "=");
				desc = RMAIO.getParam(line, "=");
				if (name.compareTo("WorkspaceName") == 0) {
					identifier2.setName(desc);
				} else if (name.compareTo("WorkspaceDescription") == 0) {
					identifier2.setDescription(desc);
				}
				line = reader.readLine();
			}
		} catch (Exception e) {
			System.out.println("openWatershed:Error Reading File  " + e);
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					System.out.println("openWatershed:Error closing File  " + e);
				}
			}
		}
		// A failed open is only logged. The method still returns whatever workspace is current,
		// which can be an earlier one or null.
		boolean rv = false;
		try {
			rv = ClientApp.app().openWorkspace(identifier2, true);
		} catch (Exception e) {
			System.out.println("openWatershed:exception opening watershed " + e);
		}
		if (!rv) {
			System.out.println("openWatershed:ClientApp.openWorkspace returned false");
		}
		return ClientApp.Workspace();
	}

	/**
	 * check if the watershed is opened
	 * 
	 * @return true if watershed is opened
	 */
	public static boolean isWatershedOpened() {
		if (!ClientAppCheck
				.haveClientApp()) {
			System.out.println("isWatershedOpened: functionality not available outside of the CWMS environment");
			return false;
		}
		if (ClientApp.Workspace() == null)
			return false;
		else
			return true;
	}

	/**
	 * opens an existing watershed.
	 * 
	 * @return the result of ClientApp.openWorkspace()
	 */
	public static boolean openWatershed() {
		if (!ClientAppCheck
				.haveClientApp()) {
			System.out.println("openWatershed: functionality not available outside of the CWMS environment");
			return false;
		}
		return (ClientApp.app().openWorkspace());
	}

	/**
	 * get the current watershed
	 * 
	 * @return ClientWorkspace of current watershed
	 */
	public static ClientWorkspace getWatershed() {
		if (!ClientAppCheck
				.haveClientApp()) {
			System.out.println("getWatershed: functionality not available outside of the CWMS environment");
			return null;
		}
		return (ClientApp.Workspace());
	}

	/**
	 * closes the current watershed
	 * 
	 * @return true if watershed was closed.
	 */
	public static boolean closeWatershed() {
		// Goes through isWatershedOpened, so outside the client environment this returns false
		// rather than failing.
		if (isWatershedOpened()) {
			// The config file name is read only for the log line, and must be read before close().
			String name = ClientApp.Workspace().getWorkspaceConfigFile("");
			System.out.println("closeWatershed: closing " + name);
			ClientApp.Workspace().close();
			return (true);
		}
		return (false);
	}

	/**
	 * executes a program on the local machine
	 * 
	 * @param cmd program to execute on the local machine
	 * @return true if the program ran
	 */
	public static boolean localExec(String cmd) {
		Runtime runtime = Runtime.getRuntime();
		try {
			// OS type 2 runs the command directly; any other type goes through "start". True means
			// the process was launched; its exit status is never checked.
			if (RMAIO.getOSType() == 2)
				runtime.exec(cmd);
			else // assume windows
				runtime.exec("cmd /c start " + cmd);
		} catch (IOException e) {
			System.out.println("localExec: io error " + e + " running " + cmd);
			return (false);
		}
		return (true);
	}

	/**
	 * executes a program on the server machine
	 * 
	 * @param cmd program to execute on the server machine
	 * @return true if the program ran
	 */
	public static boolean remoteExec(String cmd) {
		if (!ClientAppCheck
				.haveClientApp()) {
			System.out.println("remoteExec: functionality not available outside of the CWMS environment");
			return false;
		}
		if (ClientApp.Workspace() == null)
			return (false);
		return (ClientApp.Workspace().exec(cmd));
	}

	/**
	 * gets the current module shown in the client window
	 * 
	 * @return the ClientMode of the current module in client
	 */
	public static ClientMode getCurrentModule() {
		if (!ClientAppCheck
				.haveClientApp()) {
			System.out.println("getCurrentModule: functionality not available outside of the CWMS environment");
			return null;
		}
		if (ClientApp.frame() != null)
			return (ClientApp.frame().getCurrentMode());
		else
			return (null);
	}

	/**
	 * Selects the next module by its name
	 * 
	 * @param name String name of the next module
	 * @return true if module has been selected
	 */
	public static boolean selectModule(String name) {
		if (!ClientAppCheck
				.haveClientApp()) {
			System.out.println("selectModule: functionality not available outside of the CWMS environment");
			return false;
		}
		if (name == null)
			return (false);
		if (ClientApp.frame() == null)
			return (false);
		return ClientApp.frame().selectMode(name);
	}

	/**
	 * Selects the nth module shown in the interface.
	 * 
	 * @param n index of the module to select
	 */
	public static void selectModule(int n) {
		if (!ClientAppCheck
				.haveClientApp()) {
			System.out.println("selectModule: functionality not available outside of the CWMS environment");
			return;
		}
		// Negative indices are ignored silently.
		if (n < 0)
			return;
		if (ClientApp.frame() == null)
			return;
		ClientApp.frame().selectMode(n);
	}

	/**
	 * gets a script module from the server and reads it into the workspace.
	 * 
	 * @param name the name of the script
	 * @return true on success
	 */
	public static boolean getScriptModule(String name) {
		if (!ClientAppCheck
				.haveClientApp()) {
			System.out.println("getScriptModule: functionality not available outside of the CWMS environment");
			return false;
		}
		// A null or empty name is refused without contacting the server.
		if (name == null || name.length() < 1)
			return (false);
		else
			return (ClientApp.Workspace().getScriptManager().downLoadModule(name));
	}

	/**
	 * returns the current watershed title name
	 * 
	 * @return the current watershed title name
	 */
	public static String getWatershedName() {
		if (!ClientAppCheck
				.haveClientApp()) {
			System.out.println("getWatershedName: functionality not available outside of the CWMS environment");
			return null;
		}
		if (ClientApp.Workspace() != null)
			return (ClientApp.Workspace().getTitleName());
		else
			return (null);
	}

	/**
	 * prints a message to the log
	 * 
	 * @param message the message to print
	 */
	public static void printLogMessage(String message) {
		if (!ClientAppCheck
				.haveClientApp()) {
			System.out.println("printLogMessage: functionality not available outside of the CWMS environment");
			return;
		}
		// Prefer the remote scheduler's log. With no remote scheduler, or on an RMI failure, the
		// message goes to the local scheduler so it is not lost.
		RMIScheduler rmiSched = ClientApp.app().getScheduler().getRMIScheduler();
		if (rmiSched == null) {
			ClientApp.app().getScheduler().logMessage(message);
		} else {
			try {
				rmiSched.logMessage(message);
			} catch (RemoteException e) {
				ClientApp.app().getScheduler().logMessage(message);
			}
		}
	}
}
