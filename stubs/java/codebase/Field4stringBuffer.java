/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): a column read and set as text.
 */
package codebase;

import java.util.Date;

public class Field4stringBuffer extends Field4
{
	public Field4stringBuffer(Data4 data, String name) throws Error4usage
	{
		super(data, name);
	}

	public StringBuffer get() throws Error4usage
	{
		Object v = value();
		if (v == null)
			return new StringBuffer();
		if (v instanceof byte[])
			return new StringBuffer(new String((byte[]) v, Table4.CHARSET));
		if (v instanceof Date || v instanceof Boolean || v instanceof Double)
			return new StringBuffer(Expr4.rtrim(String.valueOf(Expr4.keyValue(_data._columns.get(_column), v))));
		return new StringBuffer((String) v);
	}

	public void set(StringBuffer text) throws Error4usage
	{
		String s = text == null ? "" : text.toString();
		switch (type())
		{
		case 'C':
			value(Expr4.rtrim(s));
			break;
		case 'N': case 'F':
			value(s.trim().isEmpty() ? null : Double.valueOf(s.trim()));
			break;
		case 'L':
			value(s.trim().isEmpty() ? null : "TtYy".indexOf(s.trim().charAt(0)) >= 0);
			break;
		case 'D':
			throw new Error4usage("a date column is set with Field4date");
		default:
			value(s.getBytes(Table4.CHARSET));
		}
	}
}
