package hec.geometry;

/**
 * A point in the pixel coordinates of the container of a plot component.
 */
public class ScreenPoint
{
	public int x;
	public int y;

	public ScreenPoint( int x, int y )
	{
		this.x = x;
		this.y = y;
	}
}
