package hec.gfx2d;

/**
 * How an axis label of a plot is drawn.
 */
public class PlotProp extends G2dLabelDrawProp
{
	public PlotProp()
	{
	}

	public PlotProp( G2dLabelDrawProp other )
	{
		super( other );
	}
}
