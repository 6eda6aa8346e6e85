/*
 * Reads a DSS file's catalog and time series records, returning the series as TimeSeriesMath. The
 * constructor only checks that the file opens and keeps its name. Each later call opens its own
 * HecDSSUtilities or HecTimeSeries on that name and calls done before returning, so no handle
 * stays open between calls. Both public read forms end in the private read, which turns a negative
 * status into a HecMathException.
 */
package hec.hecmath;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.util.Arrays;
import java.util.Vector;

/**
 * An open DSS file (see DSS.open) whose time series records are read as TimeSeriesMath.
 */
public class DSSFile
{
	private final String _fileName;

	DSSFile(String fileName) throws HecMathException
	{
		HecDSSUtilities dss = new HecDSSUtilities();
		int status = dss.setDSSFileName(fileName);
		// done comes before the status check, so the handle is released even when opening failed.
		dss.done();
		if (status != 0)
			throw new HecMathException("Cannot open DSS file " + fileName + ", status " + status);
		_fileName = fileName;
	}

	/** The pathnames of the file's records, sorted. */
	public Vector<String> getCatalogedPathnames()
	{
		HecDSSUtilities dss = new HecDSSUtilities();
		dss.setDSSFileName(_fileName);
		Vector<String> pathnames = new Vector<>(Arrays.asList(dss.getCatalog(true, "")));
		dss.done();
		return pathnames;
	}

	/** Reads the whole time series record. */
	public TimeSeriesMath read(String pathname) throws HecMathException
	{
		return read(pathname, new HecTime(), new HecTime());
	}

	/** Reads the time series record from startTime to endTime ("20Apr2008 0000"). */
	public TimeSeriesMath read(String pathname, String startTime, String endTime) throws HecMathException
	{
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		if (start.set(startTime) != 0 || end.set(endTime) != 0)
			throw new HecMathException("Invalid time window: " + startTime + " to " + endTime);
		return read(pathname, start, end);
	}

	private TimeSeriesMath read(String pathname, HecTime start, HecTime end) throws HecMathException
	{
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(_fileName);
		ts.setPathname(pathname);
		ts.setStartTime(start);
		ts.setEndTime(end);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		int status = ts.read(tsc, false);
		// done comes before the status checks, so the file is released when reading fails too.
		ts.done();
		// A status of -1 means the record is missing, and any other negative status is reported as
		// no values in the window.
		if (status == -1)
			throw new HecMathException("No time series " + pathname + " in " + _fileName);
		if (status < 0)
			throw new HecMathException("No values of " + pathname + " from " + start + " to " + end);
		return new TimeSeriesMath(tsc);
	}
}
