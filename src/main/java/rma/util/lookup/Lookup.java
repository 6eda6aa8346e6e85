package rma.util.lookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Finds the registered implementations of a service type. Implementations are registered in
 * META-INF/services/&lt;service type name&gt; files on the class path, one class name a line.
 */
public class Lookup {
	private static final Lookup DEFAULT = new Lookup();

	protected Lookup()
	{}

	/**
	 * @return the lookup over the services registered on the class path
	 */
	public static Lookup getDefault() {
		return DEFAULT;
	}

	/**
	 * Creates one instance of each registered implementation, in class path order.
	 * 
	 * @param clazz the service type
	 * @return the implementations found, empty when none is registered
	 */
	public <T> Collection<? extends T> lookupAll(final Class<T> clazz) {
		final List<T> list = new ArrayList<T>();
		for (final T service : ServiceLoader.load(clazz)) {
			list.add(service);
		}
		return list;
	}
}
