package hec.map;

import java.io.Serializable;

/**
 * A point in world (map) coordinates: easting and northing.
 */
public class WorldPt implements Serializable
{
	public double e;
	public double n;

	public WorldPt()
	{
	}

	public WorldPt(double e, double n)
	{
		this.e = e;
		this.n = n;
	}

	/** takes the coordinates of another point */
	public void init(WorldPt pt)
	{
		e = pt.e;
		n = pt.n;
	}

	public void init(double e, double n)
	{
		this.e = e;
		this.n = n;
	}

	@Override
	public String toString()
	{
		return "(" + e + ", " + n + ")";
	}
}
