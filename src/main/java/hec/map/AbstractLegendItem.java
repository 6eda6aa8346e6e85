package hec.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * An item of a map's legend, drawn in its own rectangle of the panel.
 */
public abstract class AbstractLegendItem implements ImageObserver
{
	protected int _x;
	protected int _y;
	protected int _width;
	protected int _height;
	/** true when the item must be rendered again */
	protected boolean _dirty = true;
	private String _legendTitle = "";

	public abstract void draw(Graphics g, MapScale scale);

	public void setBounds(int x, int y, int width, int height)
	{
		_x = x;
		_y = y;
		_width = width;
		_height = height;
		_dirty = true;
	}

	public int getWidth()
	{
		return _width;
	}

	public int getHeight()
	{
		return _height;
	}

	public boolean isDirty()
	{
		return _dirty;
	}

	public String getLegendTitle()
	{
		return _legendTitle;
	}

	public void setLegendTitle(String legendTitle)
	{
		_legendTitle = legendTitle;
		_dirty = true;
	}

	/** draws a black line around the item's rectangle */
	public void drawBorder(Graphics g)
	{
		g.setColor(Color.black);
		g.drawRect(_x, _y, _width - 1, _height - 1);
	}

	/** the item's images are drawn whole, so there is nothing more to wait for */
	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
	{
		return (infoflags & (ALLBITS | ERROR | ABORT)) == 0;
	}
}
