package hec.db;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rma.util.lookup.Lookups;

/**
 * Makes and keeps one DataAccessFactory per connection name. The factories come from database
 * plug-ins, registered under META-INF/namedservices/hec/db/&lt;connection name&gt;/hec.db.DataAccessFactory.
 */
public class ConnectionFactory
{
	private static final Map<String, DataAccessFactory> _factories = new HashMap<String, DataAccessFactory>();

	/** @return the factory made before for the connection's name, or null */
	public static synchronized DataAccessFactory getInstance(DbConnection connection)
		throws DbPluginNotFoundException, InvalidDbConnectionException
	{
		return _factories.get(nameOf(connection));
	}

	/** @return a new factory from the plug-in of the connection's name, kept for getInstance */
	public static synchronized DataAccessFactory newInstance(DbConnection connection)
		throws DbPluginNotFoundException, InvalidDbConnectionException
	{
		String name = nameOf(connection);
		Iterator<? extends DataAccessFactory> plugins = Lookups.forPath("hec/db/" + name).lookupAll(DataAccessFactory.class).iterator();
		if (!plugins.hasNext())
		{
			throw new DbPluginNotFoundException("No database plug-in named " + name);
		}
		DataAccessFactory factory = plugins.next();
		_factories.put(name, factory);
		return factory;
	}

	private static String nameOf(DbConnection connection) throws InvalidDbConnectionException
	{
		if (connection == null || connection.getName() == null || connection.getName().isEmpty())
		{
			throw new InvalidDbConnectionException("The connection names no database plug-in");
		}
		return connection.getName();
	}
}
