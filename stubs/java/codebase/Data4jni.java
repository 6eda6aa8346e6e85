/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): a table opened or created through
 * an engine; the work is done by Data4.
 */
package codebase;

import java.io.IOException;

public class Data4jni extends Data4
{
	/** a table to be created with create() */
	public Data4jni(Code4jni code)
	{
		super(code);
	}

	/** opens the table at the path, with its production index (.mdx) when there is one */
	public Data4jni(Code4jni code, String path) throws IOException, Error4usage, Error4unexpected, Error4message, Error4locked
	{
		super(code);
		open(path);
	}
}
