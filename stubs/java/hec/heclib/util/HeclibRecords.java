/*
 * STAND-IN for the record calls of the native javaHeclib library (zwritxBytes, zreadxBytes,
 * zset), which cannot be had here. Records are kept by the stand-in record store
 * hec.heclib.dss.DssRecordFile; the file table ("ifltab") holds a handle of that store.
 */
package hec.heclib.util;

import hec.heclib.dss.DssRecordFile;
import hec.heclib.dss.HecDataManager;

import java.io.IOException;
import java.util.Arrays;

public final class HeclibRecords
{
	private HeclibRecords()
	{
	}

	/**
	 * Stores nInternalHeader header words and ndataWords words of data. A plan of 0 writes
	 * whether or not the record exists, 1 only a new record, 2 only over an existing one.
	 * istat[0] is 0 when written, -1 when the write failed or the plan refused it; found[0] is 1
	 * when the record existed.
	 */
	static void zwritxBytes(int[] ifltab, String pathname, int[] internalHeader, int nInternalHeader,
		byte[] data, int ndataWords, int dataType, int plan, int[] istat, int[] found)
	{
		String fileName = DssRecordFile.fileName(ifltab[0]);
		try {
			found[0] = DssRecordFile.read(fileName, pathname) != null ? 1 : 0;
			if ((plan == 1 && found[0] == 1) || (plan == 2 && found[0] == 0)) {
				istat[0] = -1;
				return;
			}
			DssRecordFile.ByteRecord record = new DssRecordFile.ByteRecord();
			record.header = Arrays.copyOf(internalHeader, nInternalHeader);
			record.data = Arrays.copyOf(data, ndataWords * 4);
			record.dataType = dataType;
			DssRecordFile.write(fileName, pathname, record);
			istat[0] = 0;
		}
		catch (IOException e) {
			istat[0] = -1;
		}
	}

	/**
	 * Reads up to kInternalHeader header words and kdataWords words of data; found[0] is 1 when
	 * the record exists and 0 otherwise.
	 */
	static void zreadxBytes(int[] ifltab, String pathname, int[] internalHeader, int kInternalHeader,
		int[] nInternalHeader, byte[] data, int kdataWords, int[] ndataWords, int[] found)
	{
		found[0] = 0;
		Object stored;
		try {
			stored = DssRecordFile.read(DssRecordFile.fileName(ifltab[0]), pathname);
		}
		catch (IOException e) {
			return;
		}
		if (!(stored instanceof DssRecordFile.ByteRecord))
			return;
		DssRecordFile.ByteRecord record = (DssRecordFile.ByteRecord) stored;
		nInternalHeader[0] = Math.min(kInternalHeader, record.header.length);
		System.arraycopy(record.header, 0, internalHeader, 0, nInternalHeader[0]);
		ndataWords[0] = Math.min(kdataWords, record.data.length / 4);
		System.arraycopy(record.data, 0, data, 0, ndataWords[0] * 4);
		found[0] = 1;
	}

	/** Of the library's parameters only "MLEVEL", the message level, is kept. */
	static void zset(String parameter, String text, int value)
	{
		if ("MLEVEL".equalsIgnoreCase(parameter))
			HecDataManager.setMessageLevel(value);
	}
}
