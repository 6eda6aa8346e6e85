package hec.gfx2d;

import java.awt.Dimension;

/**
 * Supplies the preferred size of a plot part.
 */
public interface PreferredSizeProvider
{
	Dimension getPreferredSize();
}
