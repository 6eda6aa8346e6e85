/*
 * Checks the colour each contour gives for sample values and the packed ARGB form with
 * transparency. It also checks how enabled minimum and maximum clippings recolour the values past
 * them.
 */
package rma.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ColorContourTest
{
	@Test
	void contoursMapValuesToColors()
	{
		BandedColorContour banded = BandedColorContour.buildSwtBandedColor();
		assertEquals(new Color(0xB57D00), banded.getColor(60));
		// A value below the banded range comes back white.
		assertEquals(Color.WHITE, banded.getColor(-5));
		assertEquals(new Color(0x26c0a3), new CategoricalColorContour().getColor(13.7));

		PrecipColorContour precip = new PrecipColorContour();
		precip.setMaxValue(10);
		assertEquals(new Color(153, 255, 0), precip.getColor(5));
		assertEquals(new Color(255, 0, 255), precip.getColor(10));
		// At the minimum, getRGB returns 0, a fully transparent pixel.
		assertEquals(0, precip.getRGB(0, 1.0), "no color at the minimum");

		RGBColorContour rgb = new RGBColorContour();
		assertEquals(new Color(0, 0, 204), rgb.getColor(0));
		assertEquals(new Color(255, 0, 0), rgb.getColor(1));
		// Opacity 0.5 becomes alpha 0x80 (0.5 × 255 = 127.5, rounded to 128) in the top byte, over
		// opaque red.
		assertEquals(0x80FF0000, rgb.getRGB(1, 0.5));
	}

	@Test
	void enabledClippingsColorValuesBeyondThem()
	{
		RGBColorContour rgb = new RGBColorContour();
		Clipping max = new Clipping();
		max.setValue(0.5);
		max.setColor(Color.GREEN);
		rgb.setMaxClipping(max);
		// A clipping starts disabled, so it is ignored until setEnabled(true).
		assertEquals(new Color(255, 0, 0), rgb.getColor(1), "disabled clipping is ignored");
		max.setEnabled(true);
		assertEquals(Color.GREEN, rgb.getColor(1));
		Clipping min = new Clipping();
		min.setValue(0.2);
		min.setEnabled(true);
		rgb.setMinClipping(min);
		// The minimum clipping has no colour set, and 0, below it, comes back mid grey.
		assertEquals(new Color(0x808080), rgb.getColor(0));
		// 0.35 lies between both clippings, so it keeps the colour of an unclipped contour.
		assertEquals(rgb.getColor(0.35), new RGBColorContour().getColor(0.35));
	}
}
