package hec.hecmath;

import java.io.File;

/**
 * Opens DSS files for reading their records as math objects.
 */
public class DSS
{
	private DSS()
	{
	}

	/** @throws HecMathException when the file does not exist or is not a DSS file */
	public static DSSFile open(String fileName) throws HecMathException
	{
		if (!new File(fileName).isFile())
			throw new HecMathException("DSS file does not exist: " + fileName);
		return new DSSFile(fileName);
	}
}
