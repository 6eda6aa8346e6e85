package hec.map;

import java.io.Serializable;

/**
 * A rectangle in world (map) coordinates: its west, south, east and north edges.
 */
public class WorldRect implements Serializable
{
	public double w;
	public double s;
	public double e;
	public double n;

	public WorldRect(double w, double s, double e, double n)
	{
		this.w = w;
		this.s = s;
		this.e = e;
		this.n = n;
	}

	/** @return true when the point lies inside or on the edges */
	public boolean contains(WorldPt pt)
	{
		return pt.e >= w && pt.e <= e && pt.n >= s && pt.n <= n;
	}

	@Override
	public String toString()
	{
		return "[w=" + w + " s=" + s + " e=" + e + " n=" + n + "]";
	}
}
