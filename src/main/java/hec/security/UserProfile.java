package hec.security;

import java.io.Serializable;

/**
 * What the login server tells a client about the user that signed in.
 */
public class UserProfile implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final String _userName;
	private final int _invalidLoginAttempts;
	private String _userId;

	/**
	 * @param invalidLoginAttempts failed logins of this user since the last successful one
	 */
	public UserProfile(String userName, int invalidLoginAttempts)
	{
		_userName = userName;
		_invalidLoginAttempts = invalidLoginAttempts;
	}

	/**
	 * @param userId the id of this login at the login server, by which it logs off
	 */
	public UserProfile(String userName, String userId, int invalidLoginAttempts)
	{
		this(userName, invalidLoginAttempts);
		_userId = userId;
	}

	public String getUserId()
	{
		return _userId;
	}

	public String getUserName()
	{
		return _userName;
	}

	public int getInvalidLoginAttempts()
	{
		return _invalidLoginAttempts;
	}
}
