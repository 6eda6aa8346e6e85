package hec.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Settings kept as key=value lines in a file; each change is written back at once.
 */
public class HECProperties
{
	protected final Properties _props = new Properties();
	protected final File _file;

	/** reads the file when it is there */
	public HECProperties(String path)
	{
		_file = new File(path);
		if (_file.isFile())
		{
			try (InputStream in = new FileInputStream(_file))
			{
				_props.load(in);
			}
			catch (IOException e)
			{
				System.out.println("HECProperties: can't read " + _file + " " + e);
			}
		}
	}

	/** @return the value, or null when the key isn't set */
	public String getProp(String key)
	{
		return _props.getProperty(key);
	}

	/** @return the value, or defaultValue when the key isn't set */
	public String getProp(String key, String defaultValue)
	{
		return _props.getProperty(key, defaultValue);
	}

	/** sets the value and saves the file */
	public void setProp(String key, String value)
	{
		_props.setProperty(key, value);
		if (_file.getAbsoluteFile().getParentFile() != null)
			_file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(_file))
		{
			_props.store(out, null);
		}
		catch (IOException e)
		{
			System.out.println("HECProperties: can't write " + _file + " " + e);
		}
	}
}
