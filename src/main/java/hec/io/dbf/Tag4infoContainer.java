/*
 * Holds index tag definitions in add order as DBFIndexObject values and copies them into a fresh
 * engine Tag4info on each call to getTag4info.
 */
package hec.io.dbf;

import codebase.Error4usage;
import codebase.Tag4info;
import hec.io.DBFIndexObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The index tags of a DBF header, from which the engine's Tag4info is built.
 */
public class Tag4infoContainer implements Serializable
{
	private final List<DBFIndexObject> _tags = new ArrayList<DBFIndexObject>();

	public void add(String name, String expression, String filter, byte unique, boolean descending)
	{
		// Each call makes a new tag object, so adding the same name twice keeps both entries.
		DBFIndexObject tag = new DBFIndexObject();
		tag.name = name;
		tag.expression = expression;
		tag.filter = filter;
		// Passed through as given; AsciiDbfDataStorageHeader passes 20 for its id tag and 0 for
		// its name tag.
		tag.unique = unique;
		tag.descending = descending;
		_tags.add(tag);
	}

	public Tag4info getTag4info() throws Error4usage
	{
		Tag4info info = new Tag4info();
		for (DBFIndexObject tag : _tags)
		{
			info.add(tag.name, tag.expression, tag.filter, tag.unique, tag.descending);
		}
		return info;
	}
}
