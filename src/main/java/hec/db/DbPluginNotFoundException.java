package hec.db;

/**
 * Thrown when no database plug-in of a connection's name is registered.
 */
@SuppressWarnings("serial")
public class DbPluginNotFoundException extends Exception
{
	public DbPluginNotFoundException(String message)
	{
		super(message);
	}
}
