/*
 * Holds the drawing settings of one label, with defaults set where the fields are declared. Some
 * are public fields and the rest are private fields behind getters and setters. The copy
 * constructor duplicates another instance field by field. getFont prefers an explicit font object
 * and otherwise builds one from family, style and size.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;

/**
 * How a plot label is drawn: text, font (scaled with the plot between a minimum and maximum
 * size), border, background and alignment (0 left, 1 center, 2 right).
 */
public class G2dLabelDrawProp
{
	public String text;
	/**
	 * When set, this overrides fontFamily, fontStyle and fontSize in getFont.
	 */
	public Font font;
	public String fontFamily = "Dialog";
	public int fontSize = 12;
	public int fontStyle = Font.PLAIN;
	public Color textColor = Color.black;
	public boolean useFontScaling = true;
	public int minFontSize = 8;
	public int maxFontSize = 24;
	public boolean drawBackground = false;
	public boolean drawBorder = false;
	public String iconPath;
	/**
	 * Starts centered (1); setAlign stores any int without a range check.
	 */
	public int align = 1;
	private int _backgroundFill = 0;
	private Color _backgroundColor = Color.white;
	private float _alphaComposite = 1f;
	/**
	 * Starts as the SOLID_LINE array of G2dLinePropertiesPanel; setLineStyle stores the given
	 * array itself rather than a copy.
	 */
	private float[] _lineStyle = G2dLinePropertiesPanel.SOLID_LINE;
	private float _lineWeight = 1f;
	private Color _lineColor = Color.black;

	public G2dLabelDrawProp()
	{
	}

	public G2dLabelDrawProp( G2dLabelDrawProp other )
	{
		text = other.text;
		font = other.font;
		fontFamily = other.fontFamily;
		fontSize = other.fontSize;
		fontStyle = other.fontStyle;
		textColor = other.textColor;
		useFontScaling = other.useFontScaling;
		minFontSize = other.minFontSize;
		maxFontSize = other.maxFontSize;
		drawBackground = other.drawBackground;
		drawBorder = other.drawBorder;
		iconPath = other.iconPath;
		align = other.align;
		_backgroundFill = other._backgroundFill;
		_backgroundColor = other._backgroundColor;
		_alphaComposite = other._alphaComposite;
		// The dash array and the Font and Color objects are shared with other, so changing an
		// element of the array through one instance changes it for both.
		_lineStyle = other._lineStyle;
		_lineWeight = other._lineWeight;
		_lineColor = other._lineColor;
	}

	public Font getFont()
	{
		// Builds a new Font on each call when font is null, e.g. the defaults give Dialog, plain,
		// 12 point; a set font wins even when the three fields say otherwise.
		return font != null ? font : new Font( fontFamily, fontStyle, fontSize );
	}

	public Color getTextColor()
	{
		return textColor;
	}

	public void setAlign( int align )
	{
		this.align = align;
	}

	/** the rma.util.FillPatternFactory pattern of the background */
	public int getBackgroundFill()
	{
		return _backgroundFill;
	}

	public void setBackgroundFill( int fill )
	{
		_backgroundFill = fill;
	}

	public Color getBackgroundColor()
	{
		return _backgroundColor;
	}

	public void setBackgroundColor( Color color )
	{
		_backgroundColor = color;
	}

	/** opacity of the background, 0 to 1 */
	public float getAlphaComposite()
	{
		return _alphaComposite;
	}

	public void setAlphaComposite( float alpha )
	{
		_alphaComposite = alpha;
	}

	public float[] getLineStyle()
	{
		return _lineStyle;
	}

	public void setLineStyle( float[] style )
	{
		_lineStyle = style;
	}

	public float getLineWeight()
	{
		return _lineWeight;
	}

	public void setLineWeight( float weight )
	{
		_lineWeight = weight;
	}

	public Color getLineColor()
	{
		return _lineColor;
	}

	public void setLineColor( Color color )
	{
		_lineColor = color;
	}
}
