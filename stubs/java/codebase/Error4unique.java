/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): an error of a table call.
 */
package codebase;

public class Error4unique extends Error4
{
	public Error4unique(String message)
	{
		super(message);
	}
}
