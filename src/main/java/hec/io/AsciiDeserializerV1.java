package hec.io;

import java.io.BufferedReader;

/**
 * Reads a file of the first version, which has no AsciiSerializer header
 * line: the same tagged lines as later versions, without the PairedValues
 * and SeasonalRecord forms. The reader comes positioned after the line that
 * opens the top object, which AsciiDeserializer has already read.
 */
public class AsciiDeserializerV1 extends AsciiDeserializer
{
	public AsciiDeserializerV1(BufferedReader in)
	{
		super(null);
		_in = in;
	}

	/** reads the fields of the top object into obj */
	@Override
	public boolean deserializeObject(Object obj)
	{
		if (_in == null || obj == null)
			return false;
		_curLine = "{=" + obj.getClass().getName();
		return readOBJECT(obj) != null;
	}
}
