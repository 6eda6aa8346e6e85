package hec.map;

/**
 * A label drawn beside a point of the map; its position is an index into POSITION_STRINGS.
 */
public class MapLabelItem
{
	public static final String[] POSITION_STRINGS =
	{
		"Upper Left", "Upper Center", "Upper Right",
		"Center Left", "Center", "Center Right",
		"Lower Left", "Lower Center", "Lower Right"
	};
}
