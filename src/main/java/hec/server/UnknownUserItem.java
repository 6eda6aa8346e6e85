package hec.server;

import java.io.Serializable;

/**
 * A failed login to the login server: the name given, the program, the time and the caller's host.
 */
public class UnknownUserItem implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String _userName;
	private final String _app;
	private final long _loginTime;
	private final String _host;

	public UnknownUserItem(String userName, String app, long loginTime, String host)
	{
		_userName = userName;
		_app = app;
		_loginTime = loginTime;
		_host = host;
	}

	public String getUserName()
	{
		return _userName;
	}

	public String getApp()
	{
		return _app;
	}

	public long getLoginTime()
	{
		return _loginTime;
	}

	public String getHost()
	{
		return _host;
	}
}
