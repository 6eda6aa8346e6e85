package hec.gfx2d;

/**
 * Settings of the legend of a plot.
 */
public class LegendPanelProp
{
	/**
	 * @return new properties for a legend entry's label: left aligned, 11 point, no text
	 */
	public static G2dLabelDrawProp getDefaultLegendLabelProperties()
	{
		G2dLabelDrawProp prop = new G2dLabelDrawProp();
		prop.fontSize = 11;
		prop.align = 0;
		return prop;
	}
}
