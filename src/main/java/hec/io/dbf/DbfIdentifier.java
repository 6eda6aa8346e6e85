package hec.io.dbf;

import hec.io.Identifier;

/**
 * Names a DBF file to a file manager, which answers with one holding a DbfFile.
 */
public class DbfIdentifier extends Identifier
{
	public DbfIdentifier(String path)
	{
		super(path);
	}
}
