package hec.io;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * A data output stream to a file's bytes.
 */
public class EndianOutputStream extends DataOutputStream
{
	public EndianOutputStream(OutputStream out)
	{
		super(out);
	}
}
