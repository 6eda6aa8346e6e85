/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): a date column.
 */
package codebase;

import java.util.Date;

public class Field4date extends Field4
{
	public Field4date(Data4 data, String name) throws Error4usage
	{
		super(data, name);
	}

	public Date get() throws Error4usage
	{
		Object v = value();
		return v instanceof Date ? (Date) v : null;
	}

	public void set(Date date) throws Error4usage
	{
		value(date);
	}
}
