/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): a column read and set as bytes,
 * a memo column's bytes kept as they are.
 */
package codebase;

public class Field4byteArray extends Field4
{
	public Field4byteArray(Data4 data, String name) throws Error4usage
	{
		super(data, name);
	}

	public byte[] get() throws Error4usage
	{
		Object v = value();
		if (v == null)
			return new byte[0];
		return v instanceof byte[] ? ((byte[]) v).clone() : String.valueOf(v).getBytes(Table4.CHARSET);
	}

	public void set(byte[] bytes) throws Error4usage
	{
		if (type() == 'C')
			value(new String(bytes, Table4.CHARSET));
		else if (Column4.isMemo(type()))
			value(bytes.clone());
		else
			throw new Error4usage("bytes can't be set in column " + name());
	}
}
