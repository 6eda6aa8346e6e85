package hec.map;

import javax.swing.JPanel;

/**
 * A panel that shows a world rectangle of a map; its scale follows the panel's size.
 */
public class MapPanel extends JPanel
{
	private WorldRect _extents;

	public MapPanel(WorldRect extents)
	{
		_extents = extents;
	}

	/** @return the scale of the panel at its present size */
	public MapScale scale()
	{
		return new MapScale(_extents, getWidth(), getHeight());
	}
}
