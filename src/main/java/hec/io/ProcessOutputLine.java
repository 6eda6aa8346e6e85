package hec.io;

import java.io.Serializable;

/**
 * A line that a process wrote, and whether it came from its stderr.
 */
public class ProcessOutputLine implements Serializable
{
	private final String _line;
	private final boolean _stderr;

	public ProcessOutputLine(String line, boolean stderr)
	{
		_line = line;
		_stderr = stderr;
	}

	public String getLine()
	{
		return _line;
	}

	public boolean isStderr()
	{
		return _stderr;
	}

	public boolean isStdout()
	{
		return !_stderr;
	}

	@Override
	public String toString()
	{
		return _line;
	}
}
