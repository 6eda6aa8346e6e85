package hec.server;

import java.io.Serializable;

/**
 * One login to the login server, kept in its history: who logged in with which program, when,
 * and when and how the login ended.
 */
public class LoginHistory implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String userId;
	public String userName;
	public String application;
	public long loginTime;
	/** 0 while the user is still logged in */
	public long logoutTime;
	/** true when the server forced the user off */
	public boolean forcedLogout;

	public LoginHistory(String userId, String userName, String application, long loginTime)
	{
		this.userId = userId;
		this.userName = userName;
		this.application = application;
		this.loginTime = loginTime;
	}
}
