package hec.io.dbf;

import java.io.Serializable;
import java.util.Vector;

/**
 * The values of one DBF record, in column order, with its record number (null for a new record).
 */
public class DbfRecord implements Serializable
{
	private final Integer _recNo;
	private final Vector _values;

	public DbfRecord(Vector values)
	{
		this(null, values);
	}

	public DbfRecord(Integer recNo, Vector values)
	{
		_recNo = recNo;
		_values = values;
	}

	public Integer getRecNo()
	{
		return _recNo;
	}

	public Vector getValues()
	{
		return _values;
	}

	@Override
	public String toString()
	{
		StringBuilder s = new StringBuilder(_recNo == null ? "new" : "record " + _recNo);
		for (Object v : _values)
		{
			s.append(" | ").append(v);
		}
		return s.toString();
	}
}
