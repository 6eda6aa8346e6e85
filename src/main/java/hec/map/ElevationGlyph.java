package hec.map;

import java.awt.Graphics;

/**
 * A glyph that draws elevations and answers for them.
 */
public interface ElevationGlyph
{
	double getMaximumElevation();

	double getMinimumElevation();

	/** draws statistics of the elevations inside a region of the panel */
	void drawElevationStats(Graphics g, LocalRegion region);

	/** @return the elevation under a panel pixel */
	float getElevationAt(int panelX, int panelY);

	double getNoDataValue();
}
