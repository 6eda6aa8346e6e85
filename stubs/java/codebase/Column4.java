/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): one column of a table.
 */
package codebase;

class Column4
{
	final String name;
	final char type;
	final int size;
	final int dec;

	Column4(String name, char type, int size, int dec)
	{
		this.name = name;
		this.type = type;
		this.size = isMemo(type) ? 10 : type == 'D' ? 8 : type == 'L' ? 1 : size;
		this.dec = dec;
	}

	static boolean isMemo(char type)
	{
		return type == 'M' || type == 'B' || type == 'G';
	}

	boolean isMemo()
	{
		return isMemo(type);
	}
}
