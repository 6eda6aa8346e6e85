package hec.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

/**
 * Reads stdout/stderr from a Process object
 * <p>
 *
 */
public class ProcessOutputReader extends Thread
{
	private BufferedReader _reader;
	private List _output;
	private long _linesRead;
	private boolean _echoOutput;
	private boolean _stderr;

	/**
	 * Creates and starts a ProcessOutputReader.
	 * <p>
	 * Each line read from the stream is wrapped in a ProcessOutputLine, marked as stderr or not, and added to the List.
	 * @param reader BufferedReader, from which the output is read
	 * @param output List, to which the output is added.
	 * @param name String, name of the thread
	 * @param echoOutput boolean, should the lines be echoed to stdout AS THEY ARE READ.
	 * @param stderr boolean, are we reading stderr or not
	 */
	public ProcessOutputReader(BufferedReader reader, List output, String name, boolean echoOutput, boolean stderr)
	{
		super(name+" Reader");
		_output = output;
		_reader = reader;
		_echoOutput = echoOutput;
		_stderr = stderr;
		setPriority(Thread.NORM_PRIORITY+2);
		start();
	}

	/**
	 * Closes the BufferedReader
	 */
	public void close()
	{
		if (_reader != null)
		{
			try {
				_reader.close();
				_reader=null;
			} catch( IOException e)
			{
				System.out.println("close: IOException "+e);
			}
		}
	}

	@Override
	public void run()
	{
		if (_reader == null)
			return;

		String line;

		System.out.println("readOutput: "+this.getName()+" started");
		try {
			BufferedReader reader;
			while ((reader = _reader) != null && (line=reader.readLine()) != null)
			{
				_linesRead++;
				_output.add(new ProcessOutputLine(line, _stderr));
				if (_echoOutput)
					System.out.println(line);
			}
		} catch (IOException e)
		{
			System.out.println("readOutput:IOException "+e);
		}
	}

	/**
	 * has the reader received any input
	 */
	public boolean hasReadLines()
	{
		if (_linesRead > 0) return true;
		return false;
	}

	/**
	 * number of lines read from stream
	 */
	public long getLinesRead()
	{
		return _linesRead;
	}
}
