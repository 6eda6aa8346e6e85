/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): the checked error of a table call.
 */
package codebase;

public class Error4 extends Exception
{
	public Error4(String message)
	{
		super(message);
	}
}
