/*
 * Carries the drawing settings of one curve as public fields, read through getters and written
 * directly by G2dLinePropertiesPanel.savePanel. clone makes a shallow copy, so the clone shares
 * the Color, Paint and dash-array objects. The dash constants appear, together with SOLID_LINE,
 * among the panel's style choices.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;

/**
 * How a curve is drawn: its line (color, width, dash pattern, transparency in percent), the fill
 * above (1) or below (2) it, and the symbols at its points.
 */
public class G2dLineProperties implements Cloneable
{
	/**
	 * Dash arrays alternate drawn and skipped lengths, e.g. 8 on then 4 off; DASHDOT repeats 8 on,
	 * 3 off, 2 on, 3 off.
	 */
	public static final float[] DASH_STYLE_PATTERN = { 8f, 4f };
	public static final float[] DOT_STYLE_PATTERN = { 2f, 3f };
	public static final float[] DASHDOT_STYLE_PATTERN = { 8f, 3f, 2f, 3f };
	public static final float[] DASHDOTDOT_STYLE_PATTERN = { 8f, 3f, 2f, 3f, 2f, 3f };

	public boolean _drawLine = true;
	/**
	 * G2dLinePropertiesPanel does not change the end style; square caps by default.
	 */
	public int _endStyle = BasicStroke.CAP_SQUARE;
	public Color _lineColor = Color.black;
	public float _lineWidth = 1f;
	/**
	 * Shares the SOLID_LINE array; the panel finds it among its choices by content with
	 * Arrays.equals.
	 */
	public float[] _linePattern = G2dLinePropertiesPanel.SOLID_LINE;
	/**
	 * Percent; the panel's spinner keeps it between 0 and 100 in steps of 5.
	 */
	public int _lineTransparency = 0;
	public int _fillType = 0;
	public Paint _fillPaint = null;
	public Color _fillColor = Color.lightGray;
	public int _fillTransparency = 0;
	public int _fillPattern = 0;
	public boolean _drawPoints = false;
	/**
	 * Index into Symbol.NAMES; the panel clamps it into that list when showing it.
	 */
	public int _symbolType = 1;
	public int _symbolSize = 6;
	public Color _pointLineColor = Color.black;
	public Color _pointFillColor = Color.white;

	public G2dLineProperties()
	{
	}

	/** a line and fill of one color */
	public G2dLineProperties( Color color )
	{
		// The point fill color stays white; the line, fill and point line colors take the given
		// color.
		_lineColor = color;
		_fillColor = color;
		_pointLineColor = color;
	}

	public boolean drawLine()
	{
		return _drawLine;
	}

	public boolean drawPoints()
	{
		return _drawPoints;
	}

	public float getLineWidth()
	{
		return _lineWidth;
	}

	public float[] getLinePattern()
	{
		return _linePattern;
	}

	public Color getLineColor()
	{
		return _lineColor;
	}

	public int getLineTransparency()
	{
		return _lineTransparency;
	}

	/** 0 none, 1 above the line, 2 below it */
	public int getFillType()
	{
		return _fillType;
	}

	public Paint getFillPaint()
	{
		return _fillPaint;
	}

	public Color getFillColor()
	{
		return _fillColor;
	}

	public int getFillTransparency()
	{
		return _fillTransparency;
	}

	/** a rma.util.FillPatternFactory pattern; 0 is solid */
	public int getFillPattern()
	{
		return _fillPattern;
	}

	public int getSymbolType()
	{
		return _symbolType;
	}

	public int getSymbolSize()
	{
		return _symbolSize;
	}

	public Color getPointLineColor()
	{
		return _pointLineColor;
	}

	public Color getPointFillColor()
	{
		return _pointFillColor;
	}

	@Override
	public G2dLineProperties clone()
	{
		try
		{
			// Object.clone copies each field value, so arrays, colors and the paint are shared
			// with this instance.
			return (G2dLineProperties) super.clone();
		}
		catch( CloneNotSupportedException e )
		{
			// Cannot happen because the class implements Cloneable; it is wrapped unchecked so
			// callers need no try block.
			throw new IllegalStateException( e );
		}
	}
}
