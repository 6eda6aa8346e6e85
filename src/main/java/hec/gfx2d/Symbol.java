package hec.gfx2d;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Point symbols of curves: 0 none, 1 square, 2 circle, 3 triangle, 4 diamond, 5 plus, 6 cross.
 */
public class Symbol
{
	public static final String[] NAMES = { "None", "Square", "Circle", "Triangle", "Diamond", "Plus", "Cross" };

	/**
	 * Draws a symbol centred at (x, y).
	 * @param size the width in points
	 * @param sizeMode the device resolution over the printer scale the size is multiplied by; 0
	 * takes the size as it is
	 */
	public static void draw2( Graphics g, int x, int y, int symbolType, Color lineColor, Color fillColor, int size, int sizeMode )
	{
		int s = Math.max( 1, size * Math.max( 1, sizeMode ) );
		int h = s / 2;
		Polygon p = null;
		switch( symbolType )
		{
			case 1:
				p = new Polygon( new int[] { x - h, x + h, x + h, x - h }, new int[] { y - h, y - h, y + h, y + h }, 4 );
				break;
			case 2:
				g.setColor( fillColor );
				g.fillOval( x - h, y - h, s, s );
				g.setColor( lineColor );
				g.drawOval( x - h, y - h, s, s );
				return;
			case 3:
				p = new Polygon( new int[] { x, x + h, x - h }, new int[] { y - h, y + h, y + h }, 3 );
				break;
			case 4:
				p = new Polygon( new int[] { x, x + h, x, x - h }, new int[] { y - h, y, y + h, y }, 4 );
				break;
			case 5:
				g.setColor( lineColor );
				g.drawLine( x - h, y, x + h, y );
				g.drawLine( x, y - h, x, y + h );
				return;
			case 6:
				g.setColor( lineColor );
				g.drawLine( x - h, y - h, x + h, y + h );
				g.drawLine( x - h, y + h, x + h, y - h );
				return;
			default:
				return;
		}
		g.setColor( fillColor );
		g.fillPolygon( p );
		g.setColor( lineColor );
		g.drawPolygon( p );
	}
}
