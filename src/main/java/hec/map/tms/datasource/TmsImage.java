package hec.map.tms.datasource;

import hec.map.WorldRect;

import java.awt.Image;

/**
 * An image of a tile map with the world rectangle it covers.
 */
public class TmsImage
{
	private final Image _image;
	private final WorldRect _extents;

	public TmsImage(Image image, WorldRect extents)
	{
		_image = image;
		_extents = extents;
	}

	public Image getImage()
	{
		return _image;
	}

	public WorldRect getExtents()
	{
		return _extents;
	}
}
