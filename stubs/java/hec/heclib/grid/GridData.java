/*
 * STAND-IN for GridData, a gridded record's cell values and description as the native javaHeclib
 * library reads and writes them.
 */
package hec.heclib.grid;

import java.io.Serializable;

public class GridData implements Serializable
{
	/** The cell values, row by row. */
	public float[] data = new float[0];
	private GridInfo _gridInfo = new GridInfo();

	public GridData()
	{
	}

	public GridInfo getGridInfo()
	{
		return _gridInfo;
	}

	void setGridInfo(GridInfo gridInfo)
	{
		_gridInfo = gridInfo;
	}
}
