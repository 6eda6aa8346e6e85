/*
 * STAND-IN for GriddedData, which in the original only wraps the native javaHeclib library. It
 * reads and stores gridded records in the stand-in record store hec.heclib.dss.DssRecordFile.
 * A grid's pathname has its start time in the D part and its end time, or nothing, in the E
 * part, both as "ddMMMyyyy:hhmm".
 */
package hec.heclib.grid;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.DssRecordFile;
import hec.heclib.util.HecTime;

import java.io.IOException;

public class GriddedData
{
	private final boolean _readData;
	private String _dssFileName = "";
	private DSSPathname _pathname = new DSSPathname();

	public GriddedData()
	{
		this(true);
	}

	/** @param readData read the cell values as well as the description */
	public GriddedData(boolean readData)
	{
		_readData = readData;
	}

	public void setDSSFileName(String fileName)
	{
		_dssFileName = fileName;
	}

	public void setPathname(String pathname)
	{
		_pathname = new DSSPathname(pathname);
	}

	/** Sets the parts from "A=..,B=..,C=..,F=.." text (any of the parts, separated by commas). */
	public void setPathnameParts(String parts)
	{
		for (String part : parts.split(",")) {
			String[] pair = part.split("=", 2);
			if (pair.length == 2 && pair[0].trim().length() == 1) {
				int index = "ABCDEF".indexOf(pair[0].trim().toUpperCase());
				if (index >= 0)
					_pathname.setPart(pair[1].trim(), index);
			}
		}
	}

	/** A grid for one instant: the D part takes the time and the E part is empty. */
	public void setGridTime(HecTime time)
	{
		_pathname.setDPart(gridTime(time));
		_pathname.setEPart("");
	}

	/** A grid for a span of time: the D part takes the start and the E part the end. */
	public void setGriddedTimeWindow(HecTime startTime, HecTime endTime)
	{
		_pathname.setDPart(gridTime(startTime));
		_pathname.setEPart(gridTime(endTime));
	}

	private static String gridTime(HecTime time)
	{
		GridTime grid = new GridTime();
		grid.set(time);
		return grid.gridDateTime();
	}

	/**
	 * Reads the grid into gridData.
	 * @param stat stat[0] is 0, or -1 when there is no such grid
	 * @return the grid's description, or null when there is no such grid
	 */
	public GridInfo retrieveGriddedData(boolean readData, GridData gridData, int[] stat)
	{
		Object record;
		try {
			record = DssRecordFile.read(_dssFileName, _pathname.pathname());
		}
		catch (IOException e) {
			record = null;
		}
		if (!(record instanceof GridData)) {
			stat[0] = -1;
			return null;
		}
		GridData stored = (GridData) record;
		gridData.setGridInfo(stored.getGridInfo());
		gridData.data = readData && _readData ? stored.data.clone() : new float[0];
		stat[0] = 0;
		return stored.getGridInfo();
	}

	/** Stores the grid with the given description. @return 0, or -1 when it cannot be written */
	public int storeGriddedData(GridInfo gridInfo, GridData gridData)
	{
		GridData record = new GridData();
		record.setGridInfo(gridInfo);
		record.data = gridData.data.clone();
		try {
			DssRecordFile.write(_dssFileName, _pathname.pathname(), record);
			return 0;
		}
		catch (IOException e) {
			System.out.println("Cannot store grid " + _pathname.pathname() + ": " + e.getMessage());
			return -1;
		}
	}

	/** Ends this object's use of the file. */
	public void done()
	{
		_dssFileName = "";
	}
}
