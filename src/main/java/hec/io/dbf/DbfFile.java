package hec.io.dbf;

import codebase.Code4jni;
import codebase.Data4jni;
import codebase.Error4;
import codebase.Field4deleteFlag;
import codebase.Field4double;
import codebase.Field4stringBuffer;

import hec.io.SimpleHecFileImpl;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * A DBF file that a file manager hands out: its table is opened for each call and closed after it.
 * Numeric columns take and give numbers, the others text.
 */
public class DbfFile extends SimpleHecFileImpl
{
	public DbfFile(String path)
	{
		super(path);
	}

	/** @return true when the file holds a table (a file manager's new file is empty) */
	@Override
	public boolean exists()
	{
		return super.exists() && length() > 0;
	}

	/** creates the table in the header's layout, with the tags, over the (empty) file */
	public boolean createDbfFile(AsciiSerializableDbfHeader header, Tag4infoContainer tags) throws IOException
	{
		try
		{
			Code4jni code = new Code4jni();
			code.safety(false);
			Data4jni data = new Data4jni(code);
			data.create(getPath(), header.getField4infoContainer().getField4info(), tags.getTag4info());
			data.close();
			return true;
		}
		catch (Error4 e)
		{
			throw new IOException("can't create " + getPath() + ": " + e.getMessage(), e);
		}
	}

	/** @return the head of the table, or null when the file holds none */
	public DBFHeader getHeader() throws IOException
	{
		return exists() ? new DBFHeader(this) : null;
	}

	private Data4jni open() throws IOException
	{
		try
		{
			return new Data4jni(new Code4jni(), getPath());
		}
		catch (Error4 e)
		{
			throw new IOException("can't open " + getPath() + ": " + e.getMessage(), e);
		}
	}

	private Vector read(Data4jni data) throws Error4, IOException
	{
		Vector values = new Vector();
		for (DBFFieldDescriptor fd : getHeader().getFields())
		{
			values.add("NF".indexOf(fd.fieldType) >= 0 ? (Object) new Field4double(data, fd.fieldName).get()
					: new Field4stringBuffer(data, fd.fieldName).get().toString());
		}
		return values;
	}

	private void write(Data4jni data, Vector values) throws Error4, IOException
	{
		DBFFieldDescriptor[] fields = getHeader().getFields();
		for (int i = 0; i < fields.length && i < values.size(); i++)
		{
			String name = fields[i].fieldName;
			Object v = values.get(i);
			if ("NF".indexOf(fields[i].fieldType) >= 0)
			{
				new Field4double(data, name).set(v == null ? null : Double.valueOf(v.toString()));
			}
			else
			{
				new Field4stringBuffer(data, name).set(new StringBuffer(v == null ? "" : v.toString()));
			}
		}
	}

	/** appends each record without a record number, updates the record of each that has one */
	public DbfResultSet writeRecords(DbfRecordSet records) throws IOException
	{
		DbfResultSet result = new DbfResultSet();
		Data4jni data = open();
		try
		{
			for (DbfRecord r : records.getRecords())
			{
				try
				{
					if (r.getRecNo() == null)
					{
						Vector values = new Vector(r.getValues());
						values.setSize(getHeader().getFields().length);
						write(data, values);
						data.append();
						result.add("record " + data.recNo() + " appended");
					}
					else if (r.getRecNo() < 1 || r.getRecNo() > data.recCount())
					{
						result.add("record " + r.getRecNo() + " not found");
					}
					else
					{
						data.go(r.getRecNo());
						write(data, r.getValues());
						data.update();
						result.add("record " + r.getRecNo() + " updated");
					}
				}
				catch (Error4 | NumberFormatException e)
				{
					result.add("record " + (r.getRecNo() == null ? "new" : r.getRecNo()) + " not written: " + e.getMessage());
				}
			}
		}
		finally
		{
			close(data);
		}
		return result;
	}

	/** @return the records with the query's keys in its tag, or all records in the tag's order */
	public DbfRecordSet queryRecords(DbfRecordIdQuery query) throws IOException
	{
		DbfRecordSet records = new DbfRecordSet();
		Data4jni data = open();
		try
		{
			data.select(query.getTag());
			if (query.getKeys().length == 0)
			{
				for (int rc = data.top(); rc == 0; rc = data.skip(1))
				{
					records.add(new DbfRecord(data.recNo(), read(data)));
				}
			}
			for (Serializable key : query.getKeys())
			{
				if (data.seek(String.valueOf(key)) == 0)
				{
					records.add(new DbfRecord(data.recNo(), read(data)));
				}
			}
		}
		catch (Error4 e)
		{
			throw new IOException("can't query " + getPath() + ": " + e.getMessage(), e);
		}
		finally
		{
			close(data);
		}
		return records;
	}

	/** marks the records with the query's keys deleted; pack() removes them */
	public DbfResultSet deleteRecords(DbfRecordIdQuery query) throws IOException
	{
		DbfResultSet result = new DbfResultSet();
		Data4jni data = open();
		try
		{
			data.select(query.getTag());
			for (Serializable key : query.getKeys())
			{
				if (data.seek(String.valueOf(key)) == 0)
				{
					new Field4deleteFlag(data).set(true);
					data.update();
					result.add("record " + data.recNo() + " (key " + key + ") deleted");
				}
				else
				{
					result.add("key " + key + " not found");
				}
			}
		}
		catch (Error4 e)
		{
			throw new IOException("can't delete from " + getPath() + ": " + e.getMessage(), e);
		}
		finally
		{
			close(data);
		}
		return result;
	}

	/** removes the deleted records; @return true when the table was packed */
	public boolean pack()
	{
		try
		{
			Data4jni data = open();
			try
			{
				data.pack();
				data.memoCompress();
			}
			finally
			{
				close(data);
			}
			return true;
		}
		catch (IOException | Error4 e)
		{
			System.out.println("DbfFile.pack(" + getPath() + "): " + e.getMessage());
			return false;
		}
	}

	private static void close(Data4jni data) throws IOException
	{
		try
		{
			data.close();
		}
		catch (Error4 e)
		{
			throw new IOException(e.getMessage(), e);
		}
	}
}
