package hec.heclib.util;

import java.io.Serializable;

/**
 * A double array handed to a read to be filled, with the number of values it holds.
 */
public class doubleArrayContainer implements Serializable
{
	public double[] array;
	public int length;

	public doubleArrayContainer()
	{
	}
}
