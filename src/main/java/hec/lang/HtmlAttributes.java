package hec.lang;

/**
 * How a line of an HTML log is written: style (bit 1 bold, bit 2 italic), alignment, font size
 * (-1 for none) and colour. A new one gives plain left-aligned lines.
 */
public class HtmlAttributes
{
	private int _lineStyle = 0;
	private String _alignment = "LEFT";
	private int _fontSize = -1;
	private String _lineColor = "black";

	public HtmlAttributes()
	{
	}

	public int getLineStyle()
	{
		return _lineStyle;
	}

	public String getAlignmentString()
	{
		return _alignment;
	}

	public int getFontSize()
	{
		return _fontSize;
	}

	public String getLineColor()
	{
		return _lineColor;
	}
}
