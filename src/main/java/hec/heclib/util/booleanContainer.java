package hec.heclib.util;

import java.io.Serializable;

/**
 * A boolean handed to a call to be filled.
 */
public class booleanContainer implements Serializable
{
	public boolean value;

	public booleanContainer()
	{
	}
}
