/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): an error of a table call.
 */
package codebase;

public class Error4locked extends Error4
{
	public Error4locked(String message)
	{
		super(message);
	}
}
