package hec.gfx2d.paint;

import java.awt.Paint;
import java.util.Map;

/**
 * Makes a paint back from the map of names and values that a PaintWriter wrote.
 */
public interface PaintReader<T extends Paint>
{
	T readPaint( Map<String, String> paintMap );
}
