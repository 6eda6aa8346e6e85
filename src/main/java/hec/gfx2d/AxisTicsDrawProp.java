/*
 * Holds the options for drawing an axis's tics: whether major tics, labels and minor tics are
 * drawn, their lengths, their colour, and the label font's size limits, family and style. The copy
 * constructor copies every field; the Color and String it shares are immutable.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;

/**
 * How the tics of an axis are drawn: major and minor tics, their lengths (in printer points),
 * color, and the font of the major tic labels.
 */
public class AxisTicsDrawProp
{
	public boolean drawMajorTics = true;
	public boolean drawMajorTicLabels = true;
	public boolean drawMinorTics = true;
	public int majorTicLength = 8;
	public int minorTicLength = 4;
	public Color axisTicColor = Color.black;
	/**
	 * AxisTics.ticFont scales this size with the plot, then clamps it between the minimum and
	 * maximum, each multiplied by the device resolution factor.
	 */
	private int _majorTicFontSize = 11;
	private int _majorTicMinFontSize = 8;
	private int _majorTicMaxFontSize = 16;
	private String _majorTicFontFamily = "Dialog";
	private int _majorTicFontStyle = Font.PLAIN;

	public AxisTicsDrawProp()
	{
	}

	/**
	 * AxisDrawProp calls this constructor, then copies its own reversed and origin values when the
	 * source is also an AxisDrawProp.
	 */
	public AxisTicsDrawProp( AxisTicsDrawProp other )
	{
		drawMajorTics = other.drawMajorTics;
		drawMajorTicLabels = other.drawMajorTicLabels;
		drawMinorTics = other.drawMinorTics;
		majorTicLength = other.majorTicLength;
		minorTicLength = other.minorTicLength;
		axisTicColor = other.axisTicColor;
		_majorTicFontSize = other._majorTicFontSize;
		_majorTicMinFontSize = other._majorTicMinFontSize;
		_majorTicMaxFontSize = other._majorTicMaxFontSize;
		_majorTicFontFamily = other._majorTicFontFamily;
		_majorTicFontStyle = other._majorTicFontStyle;
	}

	public int getMajorTicFontSize()
	{
		return _majorTicFontSize;
	}

	/**
	 * Only the base size has a setter; the limits, family and style change only through the copy
	 * constructor.
	 */
	public void setMajorTicFontSize( int size )
	{
		_majorTicFontSize = size;
	}

	public int getMajorTicMinFontSize()
	{
		return _majorTicMinFontSize;
	}

	public int getMajorTicMaxFontSize()
	{
		return _majorTicMaxFontSize;
	}

	public String getMajorTicFontFamily()
	{
		return _majorTicFontFamily;
	}

	public int getMajorTicFontStyle()
	{
		return _majorTicFontStyle;
	}

	/** true when tic labels are drawn */
	public boolean showTicLabels()
	{
		// Turning off major tics hides the labels too, even when drawMajorTicLabels is true.
		return drawMajorTics && drawMajorTicLabels;
	}
}
