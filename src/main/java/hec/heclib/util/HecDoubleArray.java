package hec.heclib.util;

import java.io.Serializable;

/**
 * A resizable array of doubles.
 */
public class HecDoubleArray implements Serializable
{
	private double[] _array = new double[0];

	public HecDoubleArray()
	{
	}

	/** Resizes the array, keeping the values that fit. */
	public void setSize(int size)
	{
		_array = java.util.Arrays.copyOf(_array, size);
	}


	public void set(int index, double value)
	{
		_array[index] = value;
	}


}
