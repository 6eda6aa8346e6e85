/*
 * STAND-IN for HecDataManager, which in the original only wraps the native javaHeclib library. It
 * names a DSS file and a record pathname, and answers record type and existence from the
 * stand-in record store DssRecordFile.
 */
package hec.heclib.dss;

import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.io.IOException;

public class HecDataManager
{
	private static int _messageLevel = 4;

	protected String _dssFileName = "";
	protected DSSPathname _pathname = new DSSPathname();
	protected DssFileData _fileData = new DssFileData(this);
	/** The data length, in 4-byte words, of the record last asked about by recordExists. */
	protected int _dataLengthInts;

	public HecDataManager()
	{
	}

	/**
	 * Names the DSS file; a file that does not exist yet is created by the first write.
	 * @return 0, or -1 when the file exists and is not a DSS file
	 */
	public int setDSSFileName(String fileName)
	{
		_dssFileName = fileName;
		return DssRecordFile.version(fileName) < 0 ? -1 : 0;
	}

	public String DSSFileName()
	{
		return _dssFileName;
	}

	public void setPathname(String pathname)
	{
		_pathname = new DSSPathname(pathname);
	}

	public String pathname()
	{
		return _pathname.pathname();
	}

	public String cPart()
	{
		return _pathname.cPart();
	}

	public String ePart()
	{
		return _pathname.ePart();
	}

	public void setCPart(String part)
	{
		_pathname.setCPart(part);
	}

	public void setDPart(String part)
	{
		_pathname.setDPart(part);
	}

	public void setEPart(String part)
	{
		_pathname.setEPart(part);
	}

	public int recordType()
	{
		return recordType(pathname());
	}

	/**
	 * @return 105 regular and 115 irregular time series, 200 paired data, 300 text, 420 grid, the
	 * stored type of a byte record (600 for a file), or 0 when there is no such record
	 */
	public int recordType(String pathname)
	{
		Object record = readRecord(pathname);
		if (record instanceof TimeSeriesContainer)
			return new DSSPathname(pathname).ePart().toUpperCase().startsWith("IR-") ? 115 : 105;
		if (record instanceof PairedDataContainer)
			return 200;
		if (record instanceof TextContainer)
			return 300;
		if (record instanceof hec.heclib.grid.GridData)
			return 420;
		if (record instanceof DssRecordFile.ByteRecord)
			return ((DssRecordFile.ByteRecord) record).dataType;
		return 0;
	}

	/** Also sets the record's data length in words (0 when there is no such record). */
	public boolean recordExists(String pathname)
	{
		Object record = readRecord(pathname);
		_dataLengthInts = 0;
		if (record instanceof DssRecordFile.ByteRecord)
			_dataLengthInts = ((DssRecordFile.ByteRecord) record).data.length / 4;
		else if (record != null)
			_dataLengthInts = 1;
		return record != null;
	}

	/** The record stored under pathname in this file, or null. */
	protected Object readRecord(String pathname)
	{
		try {
			return DssRecordFile.read(_dssFileName, pathname);
		}
		catch (IOException e) {
			return null;
		}
	}

	/** Stores a record under pathname in this file. @return 0, or -1 when it cannot be written */
	protected int writeRecord(String pathname, Object record)
	{
		try {
			DssRecordFile.write(_dssFileName, pathname, record);
			return 0;
		}
		catch (IOException e) {
			System.out.println("Cannot write " + pathname + " to " + _dssFileName + ": " + e.getMessage());
			return -1;
		}
	}

	/** Releases this object's access to the file. */
	public void done()
	{
		_fileData.releaseAccess();
	}

	/** Closes the file; a later call names it again with setDSSFileName. */
	public void close()
	{
		done();
	}

	/** The library's message level (MLEVEL). */
	public static int getMessageLevel()
	{
		return _messageLevel;
	}

	public static void setMessageLevel(int level)
	{
		_messageLevel = level;
	}
}
