package hec.heclib.util;

import java.io.Serializable;

/**
 * A resizable array of times.
 */
public class HecTimeArray implements Serializable
{
	private HecTime[] _array = new HecTime[0];

	public HecTimeArray()
	{
	}

	/** Resizes the array, keeping the times that fit. */
	public void setSize(int size)
	{
		_array = java.util.Arrays.copyOf(_array, size);
	}



	/** The backing array itself; setting its elements changes this array. */
	public HecTime[] timeArray()
	{
		return _array;
	}
}
