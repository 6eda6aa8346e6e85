package hec.gfx2d;

import java.awt.Paint;
import java.util.Map;

/**
 * A paint that follows the world coordinates of a plot. Before it paints it is given "SCALE"
 * (a hec.geometry.IScale) and "WORLD_BOUNDS" (a Rectangle2D in world units).
 */
public interface G2dPaint extends Paint
{
	void setPaintParameters( Map<String, Object> paintParameters );
}
