/*
 * STAND-IN for the native DSS file table ("ifltab") that the javaHeclib library keeps for an open
 * file. It hands out a handle of DssRecordFile for the record calls of Heclib.
 */
package hec.heclib.dss;

public class DssFileData
{
	private final HecDataManager _manager;
	private int[] _table;

	public DssFileData(HecDataManager manager)
	{
		_manager = manager;
	}

	/** The file table, or null when no file is set. */
	public synchronized int[] requestAccess()
	{
		String fileName = _manager.DSSFileName();
		if (fileName == null || fileName.length() == 0 || DssRecordFile.version(fileName) < 0)
			return null;
		_table = new int[] {DssRecordFile.open(fileName)};
		return _table;
	}

	public synchronized void releaseAccess()
	{
		if (_table != null)
			DssRecordFile.release(_table[0]);
		_table = null;
	}
}
