/*
 * Checks the text form "DdMmS.Ss" of the latitude and longitude components against their decimal
 * degrees, including rejection of bad input and the sign of values between -1 and 0. It also
 * checks RmaSpinnerNumberModel stepping with mixed Number classes.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RmaJLocationComponentTest
{
	@Test
	void latitudeTextRoundTripsAndGivesDecimalDegrees()
	{
		RmaJLatitudeComponent lat = new RmaJLatitudeComponent();
		assertEquals(RmaJLocationComponent.UNDEFINED, lat.getRMAText());
		lat.setRMAText("-10d30m36.0s");
		assertEquals("-10d30m36.0s", lat.getRMAText());
		// -(10 + 30/60 + 36/3600) = -10.51.
		assertEquals(-10.51, lat.doubleValue(), 1e-9);
	}

	@Test
	void negativeZeroDegreesKeepTheSign()
	{
		RmaJLongitudeComponent lon = new RmaJLongitudeComponent();
		lon.setValue(-0.5);
		// With 0 whole degrees the sign can only be kept in the text, and reading that text back
		// must give -0.5 again.
		assertEquals("-0d30m0.0s", lon.getRMAText());
		lon.setRMAText(lon.getRMAText());
		assertEquals(-0.5, lon.doubleValue(), 1e-9);
	}

	@Test
	void valuesOutOfRangeOrUnparsableClear()
	{
		RmaJLatitudeComponent lat = new RmaJLatitudeComponent();
		lat.setValue(12.5125);
		// 0.5125 * 60 = 30.75 minutes, which is 30 minutes and 45 seconds.
		assertEquals("12d30m45.0s", lat.getRMAText());
		lat.setValue(91);
		assertEquals(RmaJLocationComponent.UNDEFINED, lat.getRMAText());
		// Minutes must be whole; a fractional minute clears the component.
		lat.setRMAText("5d5.5m0s");
		assertEquals(RmaJLocationComponent.UNDEFINED, lat.getRMAText());
	}

	@Test
	void spinnerStepsMixedNumberClassesWithinBounds()
	{
		RmaSpinnerNumberModel model = new RmaSpinnerNumberModel(Integer.valueOf(89),
				Double.valueOf(-90), Double.valueOf(90), Double.valueOf(1));
		// The bounds are Doubles, so stepping the Integer 89 gives the Double 90.0. At the maximum
		// the next value is null.
		assertEquals(90.0, model.getNextValue());
		model.setValue(90.0);
		assertEquals(null, model.getNextValue());
		// A model built only from ints steps as an Integer.
		assertEquals(Integer.valueOf(1), new RmaSpinnerNumberModel(0, 0, 59, 1).getNextValue());
	}

	@Test
	void secondsRoundingUpToTheMaximumDegreeKeepIt()
	{
		RmaJLatitudeComponent lat = new RmaJLatitudeComponent();
		lat.setValue(89.9999999);
		// 0.9999999 degree is 59.99964 seconds, which rounds to 60.0. That carries up to
		// 90d00m0.0s instead of showing 60 seconds.
		assertEquals("90d00m0.0s", lat.getRMAText());
	}
}
