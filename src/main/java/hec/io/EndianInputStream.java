package hec.io;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * A data input stream over a file's bytes.
 */
public class EndianInputStream extends DataInputStream
{
	public EndianInputStream(InputStream in)
	{
		super(in);
	}
}
