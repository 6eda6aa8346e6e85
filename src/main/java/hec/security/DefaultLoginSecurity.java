package hec.security;

import hec.login.ServerLoginFacade;

/**
 * The login settings kept for the user between runs.
 */
public class DefaultLoginSecurity
{
	/** @return the last login server, as name//host:port/, or null when none is kept */
	public static String getLastLoginUrl()
	{
		String url = ServerLoginFacade.getLastLoginServerUrl();
		return url.isEmpty() ? null : url;
	}
}
