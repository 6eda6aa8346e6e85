package hec.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A change to a watched file: its path and whether it was created, changed or deleted. Two infos
 * are equal when path and type are.
 */
public class FileChangeInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	public enum FileChangeType
	{
		FileCreated, FileDeleted, FileChanged
	}

	private final String _path;
	private final FileChangeType _type;

	public FileChangeInfo(String path, FileChangeType type)
	{
		_path = path;
		_type = type;
	}

	public String getPath()
	{
		return _path;
	}

	public FileChangeType getType()
	{
		return _type;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof FileChangeInfo))
			return false;
		FileChangeInfo other = (FileChangeInfo) obj;
		return Objects.equals(_path, other._path) && _type == other._type;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(_path, _type);
	}

	@Override
	public String toString()
	{
		return _type + " " + _path;
	}
}
