package hec.map;

import hec.io.Identifier;

import java.util.Objects;

/**
 * Names the file of a map; once opened, it carries the file too.
 */
public class MapIdentifier extends Identifier
{
	public MapIdentifier(String path)
	{
		super(path);
	}

	/** points this identifier at another file */
	public void setIdentifier(Identifier id)
	{
		setPath(id.getPath());
		setName(id._name);
		setDescription(id.getDescription());
		setFile(id.getFile());
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof MapIdentifier && Objects.equals(getPath(), ((MapIdentifier) obj).getPath());
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(getPath());
	}
}
