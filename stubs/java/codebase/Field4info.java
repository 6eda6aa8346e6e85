/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): the column layout of a new table.
 */
package codebase;

import java.util.ArrayList;
import java.util.List;

public class Field4info
{
	final List<Column4> columns = new ArrayList<>();

	public Field4info()
	{
	}

	/** adds a column: name (at most 10 characters), type C N F D L M B G, width and decimals */
	public void add(String name, char type, int size, int dec, boolean allowNull) throws Error4usage
	{
		if (name == null || name.isEmpty() || name.length() > 10 || "CNFDLMBG".indexOf(type) < 0)
			throw new Error4usage("bad column " + name + " of type " + type);
		for (Column4 c : columns)
			if (c.name.equalsIgnoreCase(name))
				throw new Error4usage("duplicate column " + name);
		columns.add(new Column4(name.toUpperCase(), type, size, dec));
	}
}
