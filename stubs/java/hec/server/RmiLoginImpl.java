/*
 * STAND-IN for the login server of the suite (see README, "Stand-ins"); it is not a real identity
 * service. It checks a user's name and password against the entries of a password file (the
 * hec.io.PasswordFile format, made with bin/run hec.io.PasswordFile) named by the setting
 * hec.server.users, read again at each login. The client sends them in clear text, or, with the
 * setting hec.server.loginEncryption=VERSION_KEY, encrypted with the key of the version stamp.
 * It keeps, in memory, the users logged in, the history of the logins and log-offs since it
 * started, and each failed login with the caller's host.
 */
package hec.server;

import hec.csinterface.RmiLogin;
import hec.io.PasswordFile;
import hec.lang.PasswordFileEntry;
import hec.model.UserLoginStatus;
import hec.security.EncryptionType;
import hec.security.UserProfile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import rma.util.RMAIO;

public class RmiLoginImpl extends StandInServer implements RmiLogin
{
	private static final Logger logger = Logger.getLogger(RmiLoginImpl.class.getName());
	private final EncryptionType _encryption = EncryptionType.valueOf(System.getProperty("hec.server.loginEncryption", "CLEAR_TEXT"));
	private final List<UserLoginStatus> _listeners = new ArrayList<UserLoginStatus>();
	private final Map<String, Integer> _failures = new HashMap<String, Integer>();
	private final long _startTime = System.currentTimeMillis();
	private final Map<String, UserLoginStatus> _loggedIn = new LinkedHashMap<String, UserLoginStatus>();
	private final Hashtable<String, LoginHistory> _history = new Hashtable<String, LoginHistory>();
	private final List<UnknownUserItem> _unknown = new ArrayList<UnknownUserItem>();
	private int _logins;

	/** @return the entry of the user name in the file of setting hec.server.users, or null */
	static PasswordFileEntry findUser(String name, String id) throws IOException
	{
		String users = System.getProperty("hec.server.users");
		if (users == null)
			throw new IOException("Setting hec.server.users names no password file");
		PasswordFile file = new PasswordFile(users, false);
		if (id != null)
			return file.getEntry(id);
		for (Object entry : file.getEntries())
		{
			if (entry instanceof PasswordFileEntry && ((PasswordFileEntry) entry).getUserName().equals(name))
				return (PasswordFileEntry) entry;
		}
		return null;
	}

	/** registers a service of the suite to hear of the logins, by its name and url */
	public synchronized void addLoginListener(String name, String url)
	{
		UserLoginStatus listener = new UserLoginStatus();
		listener.appName = name;
		listener.url = url;
		_listeners.add(listener);
	}

	@Override
	public int getLoginListenerUrlCount()
	{
		return _listeners.size();
	}

	@Override
	public UserLoginStatus getLoginListenerUrl(int index)
	{
		return _listeners.get(index);
	}

	@Override
	public EncryptionType getEncryptionType()
	{
		return _encryption;
	}

	@Override
	public String getAuthenticationServiceType()
	{
		return "PasswordFile";
	}

	@Override
	public String[] getVersionStamp()
	{
		String[] stamp = RMAIO.getVersionStamp();
		return stamp == null ? new String[] {"Version not available"} : stamp;
	}

	private String decode(byte[] bytes) throws RemoteException
	{
		if (_encryption == EncryptionType.CLEAR_TEXT)
			return new String(bytes, StandardCharsets.UTF_8);
		try
		{
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.join("|", getVersionStamp()).getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
			return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
		}
		catch (GeneralSecurityException e)
		{
			throw new RemoteException("Can't decrypt the login", e);
		}
	}

	/**
	 * @return the profile, with the failed logins since the user's last login, or null for an
	 *         unknown user or a wrong password
	 */
	@Override
	public synchronized UserProfile login(byte[] user, byte[] password, String appName) throws RemoteException
	{
		String name = decode(user);
		PasswordFileEntry entry;
		try
		{
			entry = findUser(name, null);
		}
		catch (IOException e)
		{
			throw new RemoteException("Can't read the users", e);
		}
		if (entry == null || !entry.getPassword().equals(decode(password)))
		{
			_failures.merge(name, 1, Integer::sum);
			_unknown.add(new UnknownUserItem(name, appName, System.currentTimeMillis(), clientHost()));
			logger.info("Login refused: " + name + " (" + appName + ")");
			return null;
		}
		Integer failures = _failures.remove(name);
		UserLoginStatus status = new UserLoginStatus();
		status.userId = name + "-" + ++_logins;
		status.userName = name;
		status.appName = appName;
		status.loginTime = System.currentTimeMillis();
		status.loginFailureCnt = failures == null ? 0 : failures;
		_loggedIn.put(status.userId, status);
		_history.put(status.userId, new LoginHistory(status.userId, name, appName, status.loginTime));
		logger.info("Login: " + status.userId + " (" + appName + ")");
		return new UserProfile(name, status.userId, status.loginFailureCnt);
	}

	/** @return the host of the RMI caller, or "localhost" for a call in process */
	private static String clientHost()
	{
		try
		{
			return RemoteServer.getClientHost();
		}
		catch (ServerNotActiveException e)
		{
			return "localhost";
		}
	}

	@Override
	public long getStartTime()
	{
		return _startTime;
	}

	@Override
	public synchronized List<UserLoginStatus> getLoggedInUsers()
	{
		return new ArrayList<UserLoginStatus>(_loggedIn.values());
	}

	@Override
	public synchronized Hashtable getLoginHistory()
	{
		return new Hashtable<String, LoginHistory>(_history);
	}

	@Override
	public synchronized List getUnknownLoginHistory()
	{
		return new ArrayList<UnknownUserItem>(_unknown);
	}

	@Override
	public synchronized boolean logoff(String userId, boolean forced)
	{
		if (_loggedIn.remove(userId) == null)
			return false;
		LoginHistory history = _history.get(userId);
		history.logoutTime = System.currentTimeMillis();
		history.forcedLogout = forced;
		logger.info((forced ? "Forced logoff: " : "Logoff: ") + userId);
		return true;
	}
}
