package hec.io;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * Names a DSS record: the file, the pathname, the record's type and units, and for a time series
 * the time window to read.
 */
public class DSSIdentifier implements Serializable
{
	private String _fileName;
	private String _dssPath;
	private String _type;
	private String _units;
	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();

	public DSSIdentifier()
	{
	}

	public DSSIdentifier(String fileName, String dssPath)
	{
		_fileName = fileName;
		_dssPath = dssPath;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}

	public String getDSSPath()
	{
		return _dssPath;
	}

	public void setDSSPath(String dssPath)
	{
		_dssPath = dssPath;
	}

	public String getType()
	{
		return _type;
	}

	public void setType(String type)
	{
		_type = type;
	}

	public String getUnits()
	{
		return _units;
	}

	public void setUnits(String units)
	{
		_units = units;
	}

	/** The start of the time window; undefined when there is none. */
	public HecTime getStartTime()
	{
		return _startTime;
	}

	public void setStartTime(HecTime startTime)
	{
		_startTime = new HecTime(startTime);
	}

	/** The end of the time window; undefined when there is none. */
	public HecTime getEndTime()
	{
		return _endTime;
	}

	public void setEndTime(HecTime endTime)
	{
		_endTime = new HecTime(endTime);
	}

	public void setTimeWindow(HecTime startTime, HecTime endTime)
	{
		setStartTime(startTime);
		setEndTime(endTime);
	}
}
