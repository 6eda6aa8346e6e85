package hec.io;

import java.io.BufferedReader;

/**
 * The ASCII deserializer that the data storages use.
 */
public class HecAsciiDeserializer extends AsciiDeserializer
{
	public HecAsciiDeserializer(BufferedReader in)
	{
		super(in);
	}
}
