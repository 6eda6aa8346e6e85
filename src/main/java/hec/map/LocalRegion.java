package hec.map;

import java.awt.Polygon;

/**
 * A region of a map panel in local (pixel) coordinates, such as the area a user selected.
 */
public class LocalRegion extends Polygon
{
}
