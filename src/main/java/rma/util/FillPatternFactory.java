package rma.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Paints for the fill pattern codes: 0 solid, 1 horizontal lines, 2 vertical lines, 3 forward
 * diagonals, 4 backward diagonals, 5 cross hatch, 6 diagonal cross hatch. The lines are drawn in
 * the fill color on a transparent ground.
 */
public class FillPatternFactory
{
	private static final int SIZE = 8;

	public static Paint createFillPattern(int pattern, Color color)
	{
		if (pattern <= 0 || pattern > 6)
		{
			return color;
		}
		BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		int m = SIZE - 1;
		if (pattern == 1 || pattern == 5) g.drawLine(0, 0, m, 0);
		if (pattern == 2 || pattern == 5) g.drawLine(0, 0, 0, m);
		if (pattern == 3 || pattern == 6) g.drawLine(0, m, m, 0);
		if (pattern == 4 || pattern == 6) g.drawLine(0, 0, m, m);
		g.dispose();
		return new TexturePaint(img, new Rectangle(0, 0, SIZE, SIZE));
	}
}
