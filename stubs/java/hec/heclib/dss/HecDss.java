/*
 * STAND-IN for HecDss, which in the original only wraps the native javaHeclib library: an open
 * DSS file whose records are read and written whole, a time series merged by time into the one
 * stored, over the stand-in record store DssRecordFile.
 */
package hec.heclib.dss;

import hec.dssgui.CombinedDataManager;
import hec.hecmath.HecMathException;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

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

	/** Closes the file; the stand-in keeps nothing open between reads and writes. */
	public void close()
	{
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

	/**
	 * Stores the container under its fullName; a time series is merged by time into the stored one
	 * (its values replace those at the same times, the others are kept). @return 0
	 */
	public int write(DataContainer dc) throws HecMathException
	{
		if (dc.fullName == null || !DSSPathname.isValid(dc.fullName))
			throw new HecMathException("Invalid pathname: " + dc.fullName);
		try {
			Object stored = DssRecordFile.read(_filename, dc.fullName);
			if (dc instanceof TimeSeriesContainer && stored instanceof TimeSeriesContainer)
				dc = merge((TimeSeriesContainer) stored, (TimeSeriesContainer) dc);
			DssRecordFile.write(_filename, dc.fullName, dc);
		}
		catch (IOException e) {
			throw new HecMathException("Cannot write " + dc.fullName + " to " + _filename + ": " + e.getMessage());
		}
		return 0;
	}

	/**
	 * a copy of tsc holding the values of stored and of tsc in time order, tsc's where both have a time;
	 * stored itself when tsc has no values
	 */
	public static TimeSeriesContainer merge(TimeSeriesContainer stored, TimeSeriesContainer tsc)
	{
		if (tsc.numberValues == 0)
			return stored;
		TreeMap<Integer, TimeSeriesContainer> from = new TreeMap<Integer, TimeSeriesContainer>();
		TreeMap<Integer, Integer> index = new TreeMap<Integer, Integer>();
		for (TimeSeriesContainer source : new TimeSeriesContainer[] {stored, tsc}) {
			for (int i = 0; i < source.numberValues; i++) {
				from.put(source.times[i], source);
				index.put(source.times[i], i);
			}
		}
		TimeSeriesContainer merged = new TimeSeriesContainer();
		tsc.clone(merged);
		merged.numberValues = from.size();
		merged.times = new int[merged.numberValues];
		merged.values = new double[merged.numberValues];
		merged.quality = stored.quality == null || tsc.quality == null ? null : new int[merged.numberValues];
		int n = 0;
		for (Map.Entry<Integer, TimeSeriesContainer> e : from.entrySet()) {
			merged.times[n] = e.getKey();
			merged.values[n] = e.getValue().values[index.get(e.getKey())];
			if (merged.quality != null)
				merged.quality[n] = e.getValue().quality[index.get(e.getKey())];
			n++;
		}
		if (n > 0) {
			merged.startTime = merged.times[0];
			merged.endTime = merged.times[n - 1];
		}
		return merged;
	}
}
