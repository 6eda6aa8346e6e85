/*
 * STAND-IN for HecDss, which in the original only wraps the native javaHeclib library: an open
 * DSS file whose records are read and written whole, over the stand-in record store
 * DssRecordFile.
 */
package hec.heclib.dss;

import hec.dssgui.CombinedDataManager;
import hec.hecmath.HecMathException;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.IOException;

public class HecDss
{
	private final String _filename;

	protected HecDss(String filename)
	{
		_filename = filename;
	}

	/** Opens the file of the viewer's data manager. */
	protected HecDss(CombinedDataManager dataManager)
	{
		this(new File(dataManager.DSSFileName()).getAbsolutePath());
	}

	/**
	 * Opens the file, which is created by the first write when it does not exist.
	 * @throws Exception when the file exists and is not a DSS file
	 */
	public static HecDss open(String filename) throws Exception
	{
		if (DssRecordFile.version(filename) < 0)
			throw new Exception("Not a DSS file: " + filename);
		return new HecDss(new File(filename).getAbsolutePath());
	}

	public String getFilename()
	{
		return _filename;
	}

	/**
	 * Reads the record that id names; a time series only within id's time window.
	 * @throws Exception when there is no such record, or the window holds no values
	 */
	public DataContainer get(DSSIdentifier id) throws Exception
	{
		Object record = DssRecordFile.read(_filename, id.getDSSPath());
		if (!(record instanceof DataContainer))
			throw new Exception("No record " + id.getDSSPath() + " in " + _filename);
		DataContainer dc = (DataContainer) record;
		if (dc instanceof TimeSeriesContainer) {
			dc = HecTimeSeries.window((TimeSeriesContainer) dc, id.getStartTime(), id.getEndTime(), false);
			if (((TimeSeriesContainer) dc).numberValues == 0)
				throw new Exception("No values of " + id.getDSSPath() + " in the time window");
		}
		dc.fileName = _filename;
		return dc;
	}

	/** Stores the container under its fullName. @return 0 */
	public int write(DataContainer dc) throws HecMathException
	{
		if (dc.fullName == null || !DSSPathname.isValid(dc.fullName))
			throw new HecMathException("Invalid pathname: " + dc.fullName);
		try {
			DssRecordFile.write(_filename, dc.fullName, dc);
		}
		catch (IOException e) {
			throw new HecMathException("Cannot write " + dc.fullName + " to " + _filename + ": " + e.getMessage());
		}
		return 0;
	}
}
