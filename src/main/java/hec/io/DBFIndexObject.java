package hec.io;

import java.io.Serializable;

/**
 * An index tag of a DBF file that is not tied to one column: name, key expression, filter, unique
 * (0 = not unique, 20 = unique) and order.
 */
public class DBFIndexObject implements Serializable
{
	public String name;
	public String expression;
	public String filter;
	public byte unique;
	public boolean descending;

	public DBFIndexObject()
	{
	}
}
