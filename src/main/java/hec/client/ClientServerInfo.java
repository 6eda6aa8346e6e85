package hec.client;

import hec.login.data.ServerInfo;

/**
 * A server of the suite as the client names it in a url: "name//host:port/" (as the last login
 * servers are kept), "//host:port/Service" (a service of the registry), "host:port", or a bare
 * name such as "Local".
 */
public class ClientServerInfo extends ServerInfo
{
	public ClientServerInfo()
	{
	}

	public ClientServerInfo(String url)
	{
		String rest = url == null ? "" : url.trim();
		int slashes = rest.indexOf("//");
		if (slashes >= 0)
		{
			if (slashes > 0)
				setDisplayName(rest.substring(0, slashes));
			rest = rest.substring(slashes + 2);
			int end = rest.indexOf('/');
			if (end >= 0)
			{
				if (end + 1 < rest.length())
					setServerName(rest.substring(end + 1));
				rest = rest.substring(0, end);
			}
		}
		int colon = rest.lastIndexOf(':');
		if (colon >= 0)
		{
			setHost(rest.substring(0, colon));
			setPort(rest.substring(colon + 1));
		}
		else
		{
			setHost(rest);
			if (slashes < 0)
				setDisplayName(rest);
		}
	}

	/**
	 * @return //host:port, followed by /Service when the info names a service
	 */
	@Override
	public String getUrl()
	{
		String service = getServerName();
		return service == null || service.isEmpty() ? super.getUrl() : super.getUrl() + "/" + service;
	}
}
