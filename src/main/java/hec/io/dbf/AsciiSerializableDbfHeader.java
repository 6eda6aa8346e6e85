package hec.io.dbf;

import java.io.Serializable;

/**
 * The layout of a DBF file of ASCII-serialized objects (that of AsciiDbfDataStorageHeader), and the
 * record sets and queries on it.
 */
public class AsciiSerializableDbfHeader extends AsciiDbfDataStorageHeader
{
	public DbfRecordSet buildDbfRecordSet()
	{
		return new DbfRecordSet();
	}

	/** @return a query of all records in id order */
	public DbfRecordIdQuery buildDbfRecordIdQuery()
	{
		return new DbfRecordIdQuery("TAG_ID", null);
	}

	/** @return a query of the records with the ids */
	public DbfRecordIdQuery buildDbfRecordIndexSet(Serializable[] ids)
	{
		return new DbfRecordIdQuery("TAG_ID", ids);
	}
}
