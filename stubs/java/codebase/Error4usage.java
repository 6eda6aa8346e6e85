/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): an error of a table call.
 */
package codebase;

public class Error4usage extends Error4
{
	public Error4usage(String message)
	{
		super(message);
	}
}
