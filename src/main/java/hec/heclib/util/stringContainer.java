package hec.heclib.util;

import java.io.Serializable;

/**
 * A string handed to a call to be filled.
 */
public class stringContainer implements Serializable
{
	public String string;

	public stringContainer()
	{
	}
}
