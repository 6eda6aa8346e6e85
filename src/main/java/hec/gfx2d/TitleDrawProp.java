package hec.gfx2d;

import java.awt.Font;

/**
 * How a plot title is drawn: a label that can be hidden, turned (rotation in degrees) and kept
 * space pixels from its neighbours.
 */
public class TitleDrawProp extends G2dLabelDrawProp
{
	public int rotation = 0;
	public int space = 4;
	public boolean drawTitle = true;

	public TitleDrawProp()
	{
		text = "";
		fontSize = 14;
		fontStyle = Font.BOLD;
	}

	public boolean getDrawTitle()
	{
		return drawTitle;
	}

	public void setDrawTitle( boolean draw )
	{
		drawTitle = draw;
	}

	public int getLabelAlignment()
	{
		return align;
	}

	public void setLabelAlignment( int alignment )
	{
		align = alignment;
	}
}
