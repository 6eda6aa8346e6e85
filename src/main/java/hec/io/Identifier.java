package hec.io;

import java.io.File;
import java.io.Serializable;

/**
 * Names a file of a workspace: its path, name and description, and once the
 * file is opened, the file itself. Used as the lock for work on that file.
 */
public class Identifier implements Serializable
{
	public String _path;
	public String _name;
	public String _description;
	public boolean _directory;
	protected long _length;
	protected long _lastModified;
	protected boolean _readOnly;
	protected boolean _hidden;
	protected HecFile _file;

	public Identifier()
	{
	}

	public Identifier(String path)
	{
		_path = path;
	}

	public Identifier(String path, HecFile file)
	{
		_path = path;
		_file = file;
	}

	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path;
	}

	public HecFile getFile()
	{
		return _file;
	}

	public void setFile(HecFile file)
	{
		_file = file;
	}

	/** @return the name given, else the last part of the path */
	public String getName()
	{
		if (_name == null && _path != null)
			return new File(_path).getName();
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public long length()
	{
		return _file != null ? _file.length() : _length;
	}

	public long lastModified()
	{
		return _file != null ? _file.lastModified() : _lastModified;
	}

	public boolean isReadOnly()
	{
		return _readOnly;
	}

	public boolean isHidden()
	{
		return _hidden;
	}

	/** takes path, name, kind, size, time and attributes from a local file */
	public void initToFile(File file)
	{
		_path = file.getPath();
		_name = file.getName();
		_directory = file.isDirectory();
		_length = file.length();
		_lastModified = file.lastModified();
		_readOnly = file.exists() && !file.canWrite();
		_hidden = file.isHidden();
	}

	/** @return the name, as lists and tables show it */
	@Override
	public String toString()
	{
		return getName();
	}
}
