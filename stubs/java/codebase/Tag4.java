/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): one tag, sorted in memory.
 */
package codebase;

class Tag4
{
	final String name;
	final String expression;
	final String filter;
	final byte unique;
	final boolean descending;

	Tag4(String name, String expression, String filter, byte unique, boolean descending)
	{
		this.name = name;
		this.expression = expression;
		this.filter = filter == null ? "" : filter;
		this.unique = unique;
		this.descending = descending;
	}
}
