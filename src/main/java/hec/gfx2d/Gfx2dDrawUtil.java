package hec.gfx2d;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * Drawing helpers of the plots.
 */
public class Gfx2dDrawUtil
{
	/**
	 * Fills a polygon with a paint, clipped to a rectangle.
	 */
	public static void fillPolygonClipped( Graphics g, Rectangle clip, int[] x, int[] y, int n, Paint paint )
	{
		Graphics2D g2 = (Graphics2D) g.create();
		g2.clip( clip );
		g2.setPaint( paint );
		g2.fillPolygon( x, y, n );
		g2.dispose();
	}

	/**
	 * Draws a polyline with the graphics' color and stroke, clipped to a rectangle.
	 */
	public static void plotPolyLineClipped( Graphics g, Rectangle clip, int[] x, int[] y, int n )
	{
		Graphics cg = g.create();
		cg.clipRect( clip.x, clip.y, clip.width, clip.height );
		cg.drawPolyline( x, y, n );
		cg.dispose();
	}

	/**
	 * Draws text with its baseline at (x, y), smoothed, in the graphics' font or else the
	 * component's.
	 */
	public static void drawString( Component c, Graphics g, String text, int x, int y )
	{
		if( text == null )
			return;
		if( g.getFont() == null && c != null )
			g.setFont( c.getFont() );
		if( g instanceof Graphics2D )
			( (Graphics2D) g ).setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		g.drawString( text, x, y );
	}
}
