package rma.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Read-only access to the application's settings, kept in the resource
 * rma/util/configuration.properties as "section.key=value" lines.
 */
public class ConfigurationManager
{
	public static final String RESOURCE = "/rma/util/configuration.properties";

	private static Properties _settings;

	/**
	 * @return the value of key in section (key alone when section is null), or null when the
	 * settings have none
	 */
	public static synchronized String getString(String section, String key)
	{
		if (_settings == null)
		{
			_settings = new Properties();
			try (InputStream in = ConfigurationManager.class.getResourceAsStream(RESOURCE))
			{
				if (in != null)
				{
					_settings.load(in);
				}
			}
			catch (IOException e)
			{
				System.out.println("ConfigurationManager: cannot read " + RESOURCE + ": " + e);
			}
		}
		return _settings.getProperty(section == null ? key : section + "." + key);
	}
}
