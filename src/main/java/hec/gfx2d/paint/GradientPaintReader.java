/*
 * Rebuilds a java.awt.GradientPaint from a string map written by GradientPaintWriter. It reads the
 * two points, the two colors and the cyclic flag under the writer's Keys names, and does not
 * consult the name entry.
 */
package hec.gfx2d.paint;

import java.awt.GradientPaint;
import java.awt.geom.Point2D;
import java.util.Map;

import rma.swing.RmaColor;

public class GradientPaintReader implements PaintReader<GradientPaint> {

	public GradientPaint readPaint(Map<String, String> paintMap) {
		String point1 = paintMap.get(GradientPaintWriter.Keys.point1.toString());		
		String point2 = paintMap.get(GradientPaintWriter.Keys.point2.toString());
		String color1 = paintMap.get(GradientPaintWriter.Keys.color1.toString());
		String color2 = paintMap.get(GradientPaintWriter.Keys.color2.toString());
		String cyclic = paintMap.get(GradientPaintWriter.Keys.cyclic.toString());
		
		// Boolean.valueOf gives false for a missing cyclic entry or any value other than a
		// case-insensitive "true".
		return new GradientPaint(parsePoint(point1), RmaColor.parseRGBString(color1),parsePoint(point2), RmaColor.parseRGBString(color2), Boolean.valueOf(cyclic));
	}

	private Point2D parsePoint(String point){
		// Expects the "x,y" form from the writer's formatPoint; parts after the second are
		// ignored.
		String[] parts = point.split(",");
		return new Point2D.Float(Float.parseFloat(parts[0]),Float.parseFloat(parts[1]));
	}
	

}
