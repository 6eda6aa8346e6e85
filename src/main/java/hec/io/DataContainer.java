package hec.io;

import java.io.Serializable;

/**
 * The base of the data containers that are read from and written to a DSS file: the record's
 * pathname and the file that holds it.
 */
public class DataContainer implements Serializable, Cloneable
{
	/** The record's pathname. */
	public String fullName;
	/** The DSS file that holds the record. */
	public String fileName;
	/** Set when the data were changed after reading. */
	public boolean modified;

	public DataContainer()
	{
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

	/** A shallow copy of this container. */
	@Override
	public Object clone()
	{
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Copies this container's names into target. */
	protected void cloneInto(DataContainer target)
	{
		target.fullName = fullName;
		target.fileName = fileName;
		target.modified = modified;
	}
}
