package hec.heclib.util;

import java.io.Serializable;

/**
 * An int array handed to a read to be filled, with the number of values it holds.
 */
public class intArrayContainer implements Serializable
{
	public int[] array;
	public int length;

	public intArrayContainer()
	{
	}
}
