package hec.lang;

import java.io.Serializable;

/**
 * Serializable holder pairing a numeric id with a name and a description, all in public fields.
 */
public class DataObjectIdInfo implements Serializable
{
	public long _id;
	public String _name;
	public String _description;

	public DataObjectIdInfo(long id, String name, String description)
	{
		_id = id;
		_name = name;
		_description = description;
	}
}
