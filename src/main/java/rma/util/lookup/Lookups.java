package rma.util.lookup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lookups over named folders of registrations: the implementations of a type registered under a
 * path are listed, one class name a line, in META-INF/namedservices/&lt;path&gt;/&lt;type name&gt; files
 * on the class path.
 */
public class Lookups
{
	/**
	 * @param path the folder of the registrations, e.g. "hec/login/ServerSuiteFactory"
	 * @return a lookup that makes one instance of each class registered there, in class path order
	 */
	public static Lookup forPath(final String path)
	{
		return new Lookup()
		{
			@Override
			public <T> Collection<? extends T> lookupAll(Class<T> clazz)
			{
				List<T> list = new ArrayList<T>();
				String resource = "META-INF/namedservices/" + path + "/" + clazz.getName();
				try
				{
					Enumeration<URL> urls = Lookups.class.getClassLoader().getResources(resource);
					while (urls.hasMoreElements())
					{
						try (BufferedReader in = new BufferedReader(new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)))
						{
							for (String line; (line = in.readLine()) != null;)
							{
								line = line.trim();
								if (!line.isEmpty() && !line.startsWith("#"))
								{
									try
									{
										list.add(clazz.cast(Class.forName(line).getDeclaredConstructor().newInstance()));
									}
									catch (ReflectiveOperationException e)
									{
										Logger.getLogger(Lookups.class.getName()).log(Level.WARNING, "Can't create " + line + " from " + resource, e);
									}
								}
							}
						}
					}
				}
				catch (IOException e)
				{
					Logger.getLogger(Lookups.class.getName()).log(Level.WARNING, "Can't read " + resource, e);
				}
				return list;
			}
		};
	}
}
