package hec.gfx2d.profilePlot;

import hec.geometry.Scale;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.Viewport;

/**
 * Draws a profile at the time step its data object shows; the animation changes that step and
 * repaints.
 */
public class ProfileDataG2dGlyph extends G2dGlyph
{
	public ProfileDataG2dGlyph(Viewport viewport, ProfileDataG2dObject data, Scale scale)
	{
		super(viewport, data, scale);
	}
}
