/*
 * Reads the fixed head of a DBF file once, in the constructor, and keeps its counts and column
 * descriptors for the getters; the file is not read again after that.
 */
package hec.io.dbf;

import hec.io.EndianInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * The head of a DBF file: the number of records (deleted ones too), header and record length, and
 * the columns.
 */
public class DBFHeader implements Serializable
{
	private final int _numRecords;
	private final int _headerLength;
	private final int _recordLength;
	private final DBFFieldDescriptor[] _fields;

	/** reads the head of the file */
	public DBFHeader(File dbf) throws IOException
	{
		try (EndianInputStream in = new EndianInputStream(new FileInputStream(dbf)))
		{
			// Offset 4 holds the record count, and the header length and record length follow at
			// offsets 8 and 10, all little-endian.
			in.skipBytes(4);
			_numRecords = in.readInt(EndianInputStream.LITTLE_ENDIAN);
			_headerLength = in.readShort(EndianInputStream.LITTLE_ENDIAN);
			_recordLength = in.readShort(EndianInputStream.LITTLE_ENDIAN);
			// Skips to offset 32, where the 32-byte column descriptors begin.
			in.skipBytes(20);
			// The head is 32 bytes, then one descriptor per column, then a one-byte terminator, so
			// a header length of 161 gives (161 - 33) / 32 = 4 columns.
			_fields = new DBFFieldDescriptor[(_headerLength - 33) / 32];
			byte[] field = new byte[32];
			for (int i = 0; i < _fields.length; i++)
			{
				in.readFully(field);
				// A name fills at most 11 bytes and ends at its first zero byte.
				int n = 0;
				while (n < 11 && field[n] != 0)
				{
					n++;
				}
				// Byte 11 is the type, byte 16 the width (masked so widths up to 255 stay
				// positive) and byte 17 the decimals.
				_fields[i] = new DBFFieldDescriptor(new String(field, 0, n, "ISO-8859-1"), null, (char) field[11],
						field[16] & 0xFF, field[17]);
			}
		}
	}

	public int getNumRecords()
	{
		return _numRecords;
	}

	public DBFFieldDescriptor[] getFields()
	{
		return _fields;
	}

	public int getHeaderLength()
	{
		return _headerLength;
	}

	public int getRecordLength()
	{
		return _recordLength;
	}
}
