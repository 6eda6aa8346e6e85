package hec.io.dbf;

import java.io.Serializable;

/**
 * Selects records by their keys in a tag; without keys it selects all records, in the tag's order.
 */
public class DbfRecordIdQuery implements Serializable
{
	private final String _tag;
	private final Serializable[] _keys;

	public DbfRecordIdQuery(String tag, Serializable[] keys)
	{
		_tag = tag;
		_keys = keys == null ? new Serializable[0] : keys;
	}

	public String getTag()
	{
		return _tag;
	}

	public Serializable[] getKeys()
	{
		return _keys;
	}
}
