/*
 * Draws a legend for a colour contour spanning 0 to 100 with a tic every 12.5 onto an image, then
 * checks both the state the draw leaves behind and the pixels it painted. The state checked is the
 * dirty flag, the label precision and the label values, which run from the top value down to the
 * bottom one. The pixels checked are the black border at the left edge of the bounds and the
 * colour bar, whose top is redder and whose bottom is bluer.
 */
package hec.map;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import rma.util.RGBColorContour;

class ColorContourLegendItemTest
{
	@Test
	void legendDrawsTheColorBarWithTicLabels()
	{
		RGBColorContour contour = new RGBColorContour();
		contour.setMinValue(0);
		contour.setMaxValue(100);
		ColorContourLegendItem item = new ColorContourLegendItem();
		item.setColorContour(contour);
		// The interval has one decimal digit, so the labels get a precision of 1, and every label
		// from 100 down to 0 must be a whole multiple of 12.5.
		item.setTicInterval(12.5);
		item.setLegendTitle("Elevation");
		item.setBounds(10, 10, 120, 220);

		BufferedImage img = new BufferedImage(140, 240, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		// Drawing fills in the labels and precision and clears the dirty flag, so the assertions
		// after it depend on this call.
		item.draw(g, null);
		g.dispose();

		assertFalse(item.isDirty());
		assertEquals(1, item._precision, "12.5 is labelled with one decimal");
		assertEquals(100, item._labelVals[0]);
		assertEquals(0, item._labelVals[item._labelVals.length - 1]);
		assertTrue(item._labelVals.length > 3, "tic labels between the ends");
		for (double label : item._labelVals)
			assertEquals(0, label % 12.5, "tic labels are whole steps of the interval");
		// Pixel x = 10 is the left edge given to setBounds, where the border is drawn.
		assertEquals(Color.black, new Color(img.getRGB(10, 100)), "the border");
		// the bar's colours run from the top value down to the bottom one
		int x = 10 + item.RIGHT_MARGIN + item.TITLE_WIDTH + item.TITLE_COLORBAR_SPACER + 2;
		// The sample column is two pixels inside the colour bar, which starts after the left
		// offset, margin, title width and spacer; rows 30 and 210 sit near the bar's top and
		// bottom.
		Color top = new Color(img.getRGB(x, 30));
		Color bottom = new Color(img.getRGB(x, 210));
		assertTrue(top.getRed() > top.getBlue() && bottom.getBlue() > bottom.getRed(),
				top + " over " + bottom);
	}
}
