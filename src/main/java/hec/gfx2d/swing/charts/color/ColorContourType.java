/*
 * Lists the color contour styles, each printing as a readable display name. getContourType maps an
 * ordinal back to its constant, so 2 gives WATER_DEPTH, and it returns null for any ordinal
 * outside 0 to 8.
 */
package hec.gfx2d.swing.charts.color;

public enum ColorContourType
{
	LINEAR("Linear"),
	RGB("Red-Green-Blue"),
	WATER_DEPTH("Water Depth"),
	PRECIPITATION("Precipitation"),
	GRAY_SCALE("Gray Scale"),
	TERRAIN("Terrain"),
	TWO_COLOR("Two Color"),
	BANDED("Banded"),
	CATEGORICAL("Categorical");

	private final String _displayName;

	private ColorContourType(String displayName)
	{
		_displayName = displayName;
	}

	@Override
	public String toString()
	{
		return _displayName;
	}

	public static ColorContourType getContourType(int ordinal)
	{
		for(ColorContourType c : values())
		{
			if(ordinal == c.ordinal())
			{
				return c;
			}
		}
		return null;
	}
}
