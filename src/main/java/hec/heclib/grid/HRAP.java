package hec.heclib.grid;

import java.io.Serializable;

/**
 * A point in HRAP grid coordinates (see RadarData.latLongToHrap).
 */
public class HRAP implements Serializable
{
	public float x;
	public float y;

	public HRAP()
	{
	}
}
