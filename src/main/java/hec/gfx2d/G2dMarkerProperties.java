package hec.gfx2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

/**
 * How a marker line is drawn. drawOnAxis 1 gives a horizontal line at a Y value, 0 a vertical
 * line at an X value; fillType 1 fills above (or right of) the line, 2 below (or left of) it.
 * Label align: 0 left, 1 right, 2 center; label position: 0 above, 1 below, 2 on the line.
 */
public class G2dMarkerProperties
{
	public double markerValue = 0;
	public String markerLabel = "";
	public int drawOnAxis = 1;
	public int fill_axis = 1;
	public int fillType = 0;
	public Paint fillPaint = null;
	public int fillPattern = 0;
	public Color fillColor = Color.lightGray;
	public boolean drawLine = true;
	public float lineWidth = 1f;
	public float[] lineStylePattern = G2dLinePropertiesPanel.SOLID_LINE;
	public Color lineColor = Color.red;
	public boolean drawLabel = true;
	public Font labelFont = null;
	public int labelAlign = 0;
	public int labelPosition = 0;
	public Color labelColor = Color.black;

	public String getLabel()
	{
		return markerLabel;
	}
}
