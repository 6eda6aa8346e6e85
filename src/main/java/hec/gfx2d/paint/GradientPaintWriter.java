/*
 * Turns a GradientPaint into a string map whose keys come from the Keys enum. A comparator makes
 * the map iterate as name, color1, point1, color2, point2, cyclic. The "GradientPaint" name entry
 * is the value PaintReaderFactory matches when it picks GradientPaintReader.
 */
package hec.gfx2d.paint;

import java.awt.GradientPaint;
import java.awt.geom.Point2D;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import rma.swing.RmaColor;

public class GradientPaintWriter implements PaintWriter<GradientPaint> {

	public Map<String, String> writePaint(GradientPaint paint) {
		Map<String,String> paintMap = new TreeMap<String,String>(new KeySorter());
		
		paintMap.put(Keys.name.toString(), "GradientPaint");		
		
		paintMap.put(Keys.color1.toString(), RmaColor.getRGBString(paint.getColor1()));
		paintMap.put(Keys.point1.toString(), formatPoint(paint.getPoint1()));
		
		paintMap.put(Keys.color2.toString(), RmaColor.getRGBString(paint.getColor2()));
		paintMap.put(Keys.point2.toString(), formatPoint(paint.getPoint2()));
		paintMap.put(Keys.cyclic.toString(), Boolean.toString(paint.isCyclic()));
							
		return paintMap;
	}

	private String formatPoint(Point2D p1){
		// Joins the double coordinates with a comma, so (10, 20) becomes "10.0,20.0", which the
		// reader splits back apart.
		return p1.getX()+","+p1.getY();
	}
	
	public static void main(String[] args){
		
	}

	/**
	 * The declaration order here sets the map's iteration order through KeySorter.
	 */
	enum Keys {
		name,color1,point1,color2,point2,cyclic;
	}

	// orders the paint map entries by the declaration order of Keys
	private static class KeySorter implements Comparator<String> {

		public int compare(String o1, String o2) {
			if(o1.equals(o2)){
				return 0;
			}
			// The name found first while walking Keys decides the result: finding o2 first returns
			// 1 (o1 sorts after it), and finding o1 first returns -1. For example,
			// compare("cyclic", "name") reaches name first and returns 1.
			boolean preceeds = false;
			for(Keys key : Keys.values()){
				String keyName = key.toString();
				if(keyName.equals(o2)){
					preceeds = true;
					break;
				}
				else if(keyName.equals(o1)){
					preceeds = false;
					break;
				}
			}
			return preceeds ? 1 : -1;
		}

	}

}
