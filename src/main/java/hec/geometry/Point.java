package hec.geometry;

/**
 * A point in the pixel coordinates of a viewport, as glyphs are hit-tested.
 */
public class Point
{
	public int x;
	public int y;

	public Point( int x, int y )
	{
		this.x = x;
		this.y = y;
	}
}
