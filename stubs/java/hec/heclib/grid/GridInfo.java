/*
 * STAND-IN for GridInfo, the description of a gridded record that in the original the native
 * javaHeclib library fills and reads. It keeps the grid's size.
 */
package hec.heclib.grid;

import java.io.Serializable;

public class GridInfo implements Serializable
{
	public int numberOfCellsX;
	public int numberOfCellsY;

	public GridInfo()
	{
	}

	@Override
	public String toString()
	{
		return "GridInfo " + numberOfCellsX + " x " + numberOfCellsY;
	}
}
