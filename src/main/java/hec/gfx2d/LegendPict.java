package hec.gfx2d;

import java.awt.Graphics;

/**
 * The sample of a curve's line, fill and symbol in a legend entry.
 */
public class LegendPict extends G2dComponent
{
	final G2dGlyph _glyph;
	final int _curve;

	public LegendPict( G2dPanel panel, G2dGlyph glyph, int curve )
	{
		_parent = panel;
		_glyph = glyph;
		_curve = curve;
		setName( glyph.getCurveName( curve ) );
	}

	@Override
	public void paintGfx( Graphics g )
	{
		G2dLineProperties props = (G2dLineProperties) _glyph.getProperties().lineProperties.get( _curve );
		LegendItemDrawUtilities.drawLegendPict( g, props, getSize(), 1 );
	}

	/** edits the line properties of the curve */
	@Override
	public void editProperties()
	{
		_glyph.editLineProperties( _curve );
	}
}
