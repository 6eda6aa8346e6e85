package hec.rmi;

/**
 * Finds a service of the server suite by its url (//host:port/name).
 */
public class RmiLookup
{
	/** @return the service bound under the url */
	public static Object lookup(String url) throws Exception
	{
		return RmiNaming.lookup(url);
	}
}
