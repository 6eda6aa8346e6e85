/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): a numeric column; blank reads 0.
 */
package codebase;

public class Field4double extends Field4
{
	public Field4double(Data4 data, String name) throws Error4usage
	{
		super(data, name);
	}

	public Double get() throws Error4usage
	{
		Object v = value();
		if (v instanceof Double)
			return (Double) v;
		String s = v == null ? "" : v.toString().trim();
		return s.isEmpty() ? 0.0 : Double.valueOf(s);
	}

	public void set(Double value) throws Error4usage
	{
		value(type() == 'C' ? String.valueOf(value) : value);
	}
}
