/*
 * Runs a login against a remote login server as a Swing action. The caller first sets the user,
 * password, app name and ServerInfo, then triggers the action. The action looks up the RMI login
 * object at the URL held in the server info's extra column 1, checks the encryption type and calls
 * login. The resulting profile is stored; isSuccessful reports whether it is non-null. Lookup,
 * version and remote failures are logged and yield null rather than being thrown out of
 * actionPerformed.
 */
package hec.login.data;

import hec.client.ClientLoginDialog;
import hec.csinterface.RmiLogin;
import hec.lang.LoginFailedException;
import hec.rmi.RmiLookup;
import hec.rmi.proxy.NotifyUserProxy;
import hec.security.EncryptionType;
import hec.security.PasswordEncryptor;
import hec.security.UserProfile;

import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

import rma.util.RMAIO;

@SuppressWarnings("serial")
public class ServerLoginAction extends AbstractAction
{
	private String _username;
	private String _password;
	private ServerInfo _serverInfo;
	private UserProfile _userProfile;
	private String _appName;
	/**
	 * Reset to null at the start of each attempt and left null when the lookup fails, so
	 * getLoginServer reflects only the latest attempt.
	 */
	private RmiLogin _loginServer;
	
	public ServerLoginAction()
	{

	}
	
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Overwrites any earlier profile, so a failed retry clears a previous success.
		UserProfile userProfile = performLogin();
		_userProfile = userProfile;
	}
	
	public UserProfile getUserProfile()
	{
		return _userProfile;
	}
	
	public void setAppName(String name)
	{
		_appName = name;
	}
	
	public String getAppName()
	{
		return _appName;
	}
	
	public void setUser(String username)
	{
		_username = username;
	}
	
	public String getUser()
	{
		return _username;
	}
	
	public void setPassword(String password)
	{
		_password = password;
	}
	
	public String getPassword()
	{
		return _password;
	}
	
	public void setServerInfo(ServerInfo serverInfo)
	{
		_serverInfo = serverInfo;
	}
	
	public ServerInfo getServerInfo()
	{
		return _serverInfo;
	}
	
	public RmiLogin getLoginServer()
	{
		return _loginServer;
	}
	
	public boolean isSuccessful()
	{
		return _userProfile != null;
	}
	
	/**
	 * Returns null at once when there is no server info or its extra column 1 is null; the URL
	 * comes from that column, not from getUrl.
	 */
	private UserProfile performLogin()
	{
		ServerInfo server = _serverInfo;
		if (server == null) return null;
		String serverUrl = server.getExtraColumn1();
		if (serverUrl == null) return null;
		
		Logger logger = Logger.getLogger(ServerLoginAction.class.getName());
		_loginServer = null;
		try
		{
			// Any exception from the lookup, like a null result, is logged as a warning and ends
			// the attempt with null.
			_loginServer = (RmiLogin)RmiLookup.lookup(serverUrl);
			if (_loginServer == null)
			{
				logger.warning("Can't locate login server: " + serverUrl);
				return null;
			}
		}
		catch (Exception e)
		{
			logger.warning("Can't locate login server: " + serverUrl);
			return null;
		}

		UserProfile userProfile = null;
		try
		{
			userProfile = doLogin(_appName, _loginServer);

			if (userProfile == null) // Password or login name was incorrect
			{
				String msg = "The Login or Password is incorrect. Please reenter your Login and/or Password."
						+ "\nLetters must be typed using the correct case. "
						+ "Make sure that Caps Lock is not accidentally on.";
				logger.warning(msg);
			}
			else
			{
				String username = userProfile.getUserName();
				logger.info("User: " + username + " logged into: " + server.getDisplayName() + " login server");
			}
		}
		catch (LoginFailedException t)
		{
			// A LoginFailedException is logged only at fine level; userProfile is still null, so
			// the method returns null.
			logger.fine(t.getMessage());
		}
		catch (RemoteException re)
		{
			// Also catches the RemoteException that doLogin throws on a version mismatch, so a
			// mismatch ends in a logged warning and a null result.
			logger.fine("Caught RemoteException on logging in " + re);
			String msg = "Error logging into login server: " + serverUrl + "\n" + re.getMessage();
			logger.warning(msg);
			return null;
		}
		
		return userProfile;
	}


	/**
	 * Asks the server for its encryption type. For VERSION_KEY, it first requires the server's and
	 * the local version stamps to match in their first element, then sends the username and
	 * password encrypted with a key from ClientLoginDialog.getServerVersion. For CLEAR_TEXT, it
	 * sends the raw bytes. For any other type, it returns null without calling login.
	 */
	protected UserProfile doLogin(String appName, RmiLogin loginServer) throws RemoteException, LoginFailedException
	{
		UserProfile dbiUserProfile = null;

		EncryptionType encryption = loginServer.getEncryptionType();
		loginServer.getAuthenticationServiceType();

		// If encryption is done with a version stamp on the server then
		// check the server version against the local exe version
		
		if (encryption.equals(EncryptionType.VERSION_KEY))
		{
			String[] serverVersion = null;
			try
			{
				// Exception display is turned off only around the version query and turned back on
				// right after it.
				NotifyUserProxy.setDisplayExceptions(false);
				serverVersion = loginServer.getVersionStamp();
			}
			catch (RemoteException re)
			{
				// An unreachable stamp becomes this text. It will not equal a real local stamp, so
				// the check below throws a mismatch.
				serverVersion = new String[1];
				serverVersion[0] = "Version not available ";
			}
			NotifyUserProxy.setDisplayExceptions(true);
			String[] localVersion = RMAIO.getVersionStamp();
			// A null local stamp also counts as a mismatch and throws.
			if (localVersion == null || serverVersion[0].equals(localVersion[0]) == false)
			{
				throw new RemoteException("Version mismatch: Remote version is: " + serverVersion[0]
						+ " Local version is: " + (localVersion == null ? null : localVersion[0]));
			}
		}

		if (encryption.equals(EncryptionType.VERSION_KEY))
		{
			String[] unpackedKey = ClientLoginDialog.getServerVersion(loginServer);
			byte[] encpassword = PasswordEncryptor.getEncryptedPassword(_password, unpackedKey);
			byte[] encusername = PasswordEncryptor.getEncryptedPassword(_username, unpackedKey);
			dbiUserProfile = loginServer.login(encusername, encpassword, appName);
		}
		else if (encryption.equals(EncryptionType.CLEAR_TEXT))
		{
			// getBytes uses the platform default charset, so non-ASCII names depend on the
			// client's locale.
			byte[] user = _username.getBytes();
			byte[] pswd = _password.getBytes();
			dbiUserProfile = loginServer.login(user, pswd, appName);
		}
		
		return dbiUserProfile;
	}
	
}
