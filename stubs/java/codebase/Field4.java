/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): a column of an open table, read and
 * set in the table's record buffer.
 */
package codebase;

public class Field4
{
	final Data4 _data;
	final int _column;

	Field4(Data4 data, String name) throws Error4usage
	{
		_data = data;
		_column = data.column(name);
	}

	Field4(Data4 data)
	{
		_data = data;
		_column = -1;
	}

	public String name()
	{
		return _column < 0 ? "DELETED" : _data._columns.get(_column).name;
	}

	Object value()
	{
		return _data._buffer[_column];
	}

	void value(Object value)
	{
		_data._buffer[_column] = value;
	}

	char type()
	{
		return _data._columns.get(_column).type;
	}
}
