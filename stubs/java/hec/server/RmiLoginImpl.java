/*
 * STAND-IN for the login server of the suite (see README, "Stand-ins"); it is not a real identity
 * service. It checks a user's name and password against the entries of a password file (the
 * hec.io.PasswordFile format, made with bin/run hec.io.PasswordFile) named by the setting
 * hec.server.users, read again at each login. The client sends them in clear text, or, with the
 * setting hec.server.loginEncryption=VERSION_KEY, encrypted with the key of the version stamp.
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
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
			logger.info("Login refused: " + name + " (" + appName + ")");
			return null;
		}
		Integer failures = _failures.remove(name);
		logger.info("Login: " + name + " (" + appName + ")");
		return new UserProfile(name, failures == null ? 0 : failures);
	}
}
