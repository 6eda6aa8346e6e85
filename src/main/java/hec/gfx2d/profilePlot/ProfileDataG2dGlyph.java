package hec.gfx2d.profilePlot;

import hec.geometry.Scale;
import hec.geometry.WorldRect;
import hec.gfx2d.AxisLabel;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.Viewport;

import java.awt.Graphics;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Draws a profile at the time step its data object shows; the animation changes that step and
 * repaints. In an AnimatedProfileG2dDialog it draws the dialog's parameter.
 */
public class ProfileDataG2dGlyph extends G2dGlyph
{
	public ProfileDataG2dGlyph(Viewport viewport, ProfileDataG2dObject data, Scale scale)
	{
		super(viewport, data, scale);
	}

	@Override
	public void draw(Graphics g)
	{
		Window window = SwingUtilities.getWindowAncestor(_viewport);
		if (window instanceof AnimatedProfileG2dDialog)
			showParameter(((AnimatedProfileG2dDialog) window).parameter);
		super.draw(g);
	}

	/**
	 * Shows the parameter in every profile of the viewport; when the Y axis is not yet named for
	 * it, fits the axis to the parameter's values at all time steps, names it and redraws the plot.
	 */
	private void showParameter(String parameter)
	{
		AxisLabel label = _viewport.getAxisLabel("Y1");
		if (label == null || parameter.equals(label.getText()))
			return;
		double yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
		for (G2dGlyph glyph : _viewport.getGlyphs())
		{
			if (!(glyph.getG2dObject() instanceof ProfileDataG2dObject))
				continue;
			ProfileDataG2dObject data = (ProfileDataG2dObject) glyph.getG2dObject();
			data.getYData(data._index, parameter);
			WorldRect r = data.getBounds();
			if (r.y1 == r.y2 && r.x1 == r.x2)
				continue;
			yMin = Math.min(yMin, Math.min(r.y1, r.y2));
			yMax = Math.max(yMax, Math.max(r.y1, r.y2));
		}
		if (yMin <= yMax)
			_viewport.getMasterAxis(1).computeScale(yMin, yMax);
		label.setText(parameter);
		_viewport.getG2dPanel().repaint();
	}
}
