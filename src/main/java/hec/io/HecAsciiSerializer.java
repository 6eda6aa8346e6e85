package hec.io;

import java.io.BufferedWriter;

/**
 * The ASCII serializer that the data storages use.
 */
public class HecAsciiSerializer extends AsciiSerializer
{
	public HecAsciiSerializer(BufferedWriter out)
	{
		super(out);
	}
}
