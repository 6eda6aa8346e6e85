/*
 * A Paint whose createContext reads a scale under "SCALE" and world bounds under "WORLD_BOUNDS"
 * from a parameter map and hands them, with the two colors, to a G2dGradientPaintContext. The map
 * must be supplied through setPaintParameters before painting, or the context gets null for both
 * values.
 */
package hec.gfx2d.paint;

import hec.geometry.IScale;
import hec.gfx2d.G2dPaint;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.util.Collections;
import java.util.Map;

public class G2dGradientPaint implements G2dPaint {

	private final Color startColor;
	private final Color endColor;
	

	/**
	 * Starts empty, so lookups before setPaintParameters return null instead of failing on a null
	 * map.
	 */
	Map<String, Object> paintParameters = Collections.emptyMap();
	
	/**
	 * The end color comes first and the start color second.
	 */
	public G2dGradientPaint(Color endColor, Color startColor){
		this.endColor = endColor;
		this.startColor = startColor;
	}


	public void setPaintParameters(Map<String, Object> paintParameters) {
		// A null argument resets to an empty map, so createContext never dereferences a null map.
		if(paintParameters != null){
			this.paintParameters = paintParameters;
		}
		else{
			this.paintParameters = Collections.emptyMap();
		}		
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
			Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {

		IScale scale = (IScale)paintParameters.get("SCALE");		
		Rectangle2D worldBounds = (Rectangle2D)paintParameters.get("WORLD_BOUNDS");
		
		G2dGradientPaintContext context = new G2dGradientPaintContext(worldBounds, scale, startColor, endColor);
		return context;
	}

	public int getTransparency() {
		// Alpha is 0 to 255, and the AND equals 0xff only when both alphas are 255; for example
		// 255 & 128 = 128 gives TRANSLUCENT.
		return ((startColor.getAlpha() & endColor.getAlpha()) == 0xff) ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
	}

}
