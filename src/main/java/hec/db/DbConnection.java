package hec.db;

/**
 * Describes a database connection by the name of the plug-in that makes it, and how it signs in.
 */
public class DbConnection
{
	private final String _name;
	private boolean _showSecurityLogin;
	private String _securityClassName;
	private boolean _singleServerMode;

	/** @param name the name of the database plug-in, e.g. "db-dbi" */
	public DbConnection(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public void setShowSecurityLogin(boolean show)
	{
		_showSecurityLogin = show;
	}

	public void setSecurityClassName(String className)
	{
		_securityClassName = className;
	}

	public void setSingleServerMode(boolean single)
	{
		_singleServerMode = single;
	}
}
