package hec.gfx2d.swing.charts.util;

/**
 * The side of a chart that its legend is drawn on.
 */
public enum LegendSide
{
	LEFT("Left"), RIGHT("Right"), TOP("Top"), BOTTOM("Bottom");

	private String _displayName;

	private LegendSide(String name)
	{
		_displayName = name;
	}

	@Override
	public String toString()
	{
		return _displayName;
	}
}
