package hec.map;

/**
 * A rectangle in local (panel pixel) coordinates: left, top, right and bottom.
 */
public class LocalRect
{
	public int l;
	public int t;
	public int r;
	public int b;

	public LocalRect(int l, int t, int r, int b)
	{
		this.l = l;
		this.t = t;
		this.r = r;
		this.b = b;
	}
}
