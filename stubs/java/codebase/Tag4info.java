/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): the tags of a table's index.
 */
package codebase;

import java.util.ArrayList;
import java.util.List;

public class Tag4info
{
	final List<Tag4> tags = new ArrayList<>();

	public Tag4info()
	{
	}

	/** adds a tag: name (at most 10 characters), key expression, filter (or empty), unique (0 = not), order */
	public void add(String name, String expression, String filter, byte unique, boolean descending) throws Error4usage
	{
		if (name == null || name.isEmpty() || name.length() > 10 || expression == null || expression.isEmpty())
			throw new Error4usage("bad tag " + name + " on " + expression);
		tags.add(new Tag4(name.toUpperCase(), expression, filter, unique, descending));
	}
}
