package hec.io;

import java.util.HashMap;
import java.util.Map;

/**
 * The text of the error codes that the DBF engine reports through getLastError().
 */
public class CodebaseErrorTable
{
	private static final Map<Integer, String> _errors = new HashMap<Integer, String>();

	static
	{
		_errors.put(0, "No error");
		_errors.put(-20, "Creating file");
		_errors.put(-50, "Locking");
		_errors.put(-60, "Opening file");
		_errors.put(-70, "Reading file");
		_errors.put(-80, "Writing file");
		_errors.put(-210, "Unrecognized field name");
		_errors.put(-330, "Tag name not found");
		_errors.put(-340, "Unique key error");
		_errors.put(-400, "Expression error");
		_errors.put(-910, "Incorrect usage");
	}

	/** @return the text of the code, or "Unknown error" and the code */
	public static String getErrorCodeString(int code)
	{
		String text = _errors.get(code);
		return text != null ? text : "Unknown error " + code;
	}
}
