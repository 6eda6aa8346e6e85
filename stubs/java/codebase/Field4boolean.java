/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): a logical column; blank reads false.
 */
package codebase;

public class Field4boolean extends Field4
{
	public Field4boolean(Data4 data, String name) throws Error4usage
	{
		super(data, name);
	}

	public Boolean get() throws Error4usage
	{
		return Boolean.TRUE.equals(value());
	}

	public void set(Boolean b) throws Error4usage
	{
		value(b);
	}
}
