/*
 * STAND-IN for the CodeBase DBF engine (see README, "Stand-ins"): the error codes that this stand-in
 * reports through Code4jni.getLastError(), as hec.io.CodebaseErrorTable names them.
 */
package codebase;

final class CodebaseErrors
{
	static final short CREATE = -20;
	static final short OPEN = -60;
	static final short READ = -70;
	static final short WRITE = -80;
	static final short LOCK = -50;
	static final short FIELD = -210;
	static final short TAG = -330;
	static final short UNIQUE = -340;
	static final short EXPRESSION = -400;
	static final short USAGE = -910;

	private CodebaseErrors()
	{
	}
}
