/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): the deletion flag of the record
 * buffer, written by update().
 */
package codebase;

public class Field4deleteFlag extends Field4
{
	public Field4deleteFlag(Data4 data)
	{
		super(data);
	}

	public void set(boolean deleted)
	{
		_data._bufferDeleted = deleted;
	}
}
