package hec.map;

/**
 * Maps world coordinates to the pixels of a panel and back. The same number of world units per
 * pixel is used in both directions, so the map keeps its proportions; the world rectangle asked
 * for is centred and widened to fill the panel.
 */
public class MapScale
{
	private final WorldRect _worldRect;
	private final double _unitsPerPixel;

	public MapScale(WorldRect worldRect, int width, int height)
	{
		width = Math.max(width, 1);
		height = Math.max(height, 1);
		double ww = worldRect.e - worldRect.w;
		double wh = worldRect.n - worldRect.s;
		double upp = Math.max(ww / width, wh / height);
		_unitsPerPixel = upp > 0 ? upp : 1;
		double ce = (worldRect.w + worldRect.e) / 2;
		double cn = (worldRect.s + worldRect.n) / 2;
		double hw = _unitsPerPixel * width / 2;
		double hh = _unitsPerPixel * height / 2;
		_worldRect = new WorldRect(ce - hw, cn - hh, ce + hw, cn + hh);
	}

	/** @return the world rectangle that the whole panel shows */
	public WorldRect getWorldRect()
	{
		return _worldRect;
	}

	public int e2x(double e)
	{
		return (int) Math.round((e - _worldRect.w) / _unitsPerPixel);
	}

	public int n2y(double n)
	{
		return (int) Math.round((_worldRect.n - n) / _unitsPerPixel);
	}

	public double x2e(int x)
	{
		return _worldRect.w + x * _unitsPerPixel;
	}

	public double y2n(int y)
	{
		return _worldRect.n - y * _unitsPerPixel;
	}

	/** @return the pixels that a world rectangle covers */
	public LocalRect wr2lr(WorldRect wr)
	{
		return new LocalRect(e2x(wr.w), n2y(wr.n), e2x(wr.e), n2y(wr.s));
	}
}
