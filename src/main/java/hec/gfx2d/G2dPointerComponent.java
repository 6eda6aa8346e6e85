package hec.gfx2d;

import hec.geometry.ScreenPoint;

/**
 * A plot part that answers the pointer itself. Points are in the coordinates of the part's
 * container.
 */
public interface G2dPointerComponent
{
	void pointerOver( ScreenPoint screen );

	/** @return true when the point is on the part and its popup menu was shown */
	boolean objectPopupMenu( ScreenPoint screenPoint, int modifier );

	/** @return true when the part took the selection */
	boolean objectSelect( ScreenPoint p, int modifierKeyFlags );
}
