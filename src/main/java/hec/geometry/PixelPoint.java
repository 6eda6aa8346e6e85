package hec.geometry;

/**
 * A point in the pixel coordinates of a legend item.
 */
public class PixelPoint
{
	public int x;
	public int y;

	public PixelPoint( int x, int y )
	{
		this.x = x;
		this.y = y;
	}
}
