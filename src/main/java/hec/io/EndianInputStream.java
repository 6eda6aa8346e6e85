package hec.io;

import java.io.DataInputStream;
import java.io.IOException;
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

	/** @param order 200 reads the bytes little-endian (as a dBase header holds them), any other big-endian */
	public int readInt(int order) throws IOException
	{
		int v = readInt();
		return order == LITTLE_ENDIAN ? Integer.reverseBytes(v) : v;
	}

	/** @param order 200 reads the bytes little-endian, any other big-endian */
	public short readShort(int order) throws IOException
	{
		short v = readShort();
		return order == LITTLE_ENDIAN ? Short.reverseBytes(v) : v;
	}

	public static final int LITTLE_ENDIAN = 200;
}
