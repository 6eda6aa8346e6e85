package hec.io.dbf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Records to write to a DBF file, or read from one.
 */
public class DbfRecordSet implements Serializable
{
	private final List<DbfRecord> _records = new ArrayList<DbfRecord>();

	public void add(DbfRecord record)
	{
		_records.add(record);
	}

	public List<DbfRecord> getRecords()
	{
		return _records;
	}

	/** prints the records, one a line */
	public void printData()
	{
		System.out.println(_records.size() + " record(s)");
		for (DbfRecord r : _records)
		{
			System.out.println(r);
		}
	}
}
