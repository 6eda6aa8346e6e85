package hec.io;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The output of a process execution.
 * Most processes will at least return plain text via stdout and/or stderr during the execution of the process.
 *
 */
public class ProcessOutput implements Serializable
{
	static final long	serialVersionUID = -4467745498135452600L;
	private int _exitCode;
	private List _processOutput = new ArrayList();
	private String _cmd;
	
	public ProcessOutput(String cmd)
	{
		_cmd = cmd;
	}
	public ProcessOutput(String[] cmd)
	{
		StringBuffer buf = new StringBuffer();
		if (cmd != null)
		{
			for (int i=0; i<cmd.length; i++)
			{
				buf.append(cmd[i]);
				buf.append(" ");
			}
			
			_cmd = buf.toString();
		}
	}
	
	/**
	 * Process exit value
	 * @param code
	 */
	public void setExitCode(int code)
	{
		_exitCode = code;
	}
	/**
	 * Process exit value
	 * @return int value of the exit code
	 */
	public int getExitCode()
	{
		return _exitCode;
	}

	/**
	 * The output can be stuff written to stderr and to stdout.
	 * <p>
	 * It is expected that the elements in @param output be of type ProcessOutputLine.  This will typically be the case
	 * but other types will be possible.
	 * @param output
	 */
	public void setProcessOutput(List output)
	{
		if (output != null)
			_processOutput.addAll(output);
	}

	/**
	 * The output can be stuff written to stderr and to stdout.  The strings are returned in
	 * chronological order.
	 */
	public List<String> getProcessOutput()
	{
		List<String> l = new ArrayList<String>(_processOutput.size());
		int size = _processOutput.size();
		for (int i=0; i<size; i++)
		{
			Object obj = _processOutput.get(i);
			if (obj != null)
			{
				l.add(obj.toString());
			}
		}
		return l;
	}

	/**
	 * Returns a List of Strings containing the stderr output that was read.
	 */
	public List<String> getStderr()
	{
		List<String> l = new ArrayList<String>();
		int size = _processOutput.size();
		for (int i=0; i<size; i++)
		{
			Object obj = _processOutput.get(i);
			if (obj instanceof ProcessOutputLine)
			{
				ProcessOutputLine line  = (ProcessOutputLine)obj;
				if (line.isStderr())
					l.add(line.getLine());
			}
		}
		return l;
	}

	/**
	 * Returns the output that was written to stdout.
	 * <p>
	 * If the object added to the list was of type ProcessOutputLine then only stdout is returned.  All other objects are returned.
	 * Other objects added to the list will be returned via a call to toString().
	 */
	public List<String> getStdout()
	{
		List<String> l = new ArrayList<String>();
		int size = _processOutput.size();
		for (int i=0; i<size; i++)
		{
			Object obj = _processOutput.get(i);
			if (obj instanceof ProcessOutputLine)
			{
				ProcessOutputLine line  = (ProcessOutputLine)obj;
				if (line.isStdout())
					l.add(line.getLine());
			}
			else if (obj != null)
				l.add(obj.toString());
		}
		return l;
	}

	/**
	 * The output can be stuff written to stderr and to stdout.
	 * <p>
	 * @param message
	 */
	public void addProcessOutput(ProcessOutputLine message)
	{
		_processOutput.add(message);
	}

	/**
	 * Returns the process command with all parameters used in it's execution.
	 */
	public String getCommand()
	{
		return _cmd;		
	}
}
