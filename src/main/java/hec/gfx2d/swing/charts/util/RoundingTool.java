/*
 * Rounds a double in one of three ways chosen by RoundingType: to a number of decimal places
 * through RMAIO, to a total count of digits through a BigDecimal precision, or to significant
 * figures by scaling with a power of ten. round checks the count and then hands the value to the
 * matching private helper.
 */
package hec.gfx2d.swing.charts.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import rma.util.RMAIO;

public class RoundingTool 
{
	public enum RoundingType 
	{
		DECIMALS("Digits after Decimal"), DIGITS("Total Digits"), SIG_FIGS("Significant Figures");
		
		private String _displayName;
		
		private RoundingType(String name)
		{
			_displayName = name;
		}
		
		@Override
		public String toString()
		{
			return _displayName;
		}
	}

	public static double round(double value, RoundingType type, int decimals)
	{
		try
		{
			// A negative count is rejected with IllegalArgumentException before any rounding is
			// done.
			if (decimals < 0)
				throw new IllegalArgumentException();
		}
		catch (IllegalArgumentException ex)
		{
			throw passThrough(ex);
		}
		
		double roundedValue = 0.0;
		switch (type)
		{
			case DECIMALS:
				roundedValue = roundWithRma(value, decimals);
				break;
			case DIGITS:
				roundedValue = roundToDigits(value, decimals);
				break;
			case SIG_FIGS:
				roundedValue = roundToSigFigs(value, decimals);
				break;
		}
		return roundedValue;
	}
	
	private static double roundWithRma(double value, int decimals)
	{
		return RMAIO.round(value, decimals);
	}
	
	private static double roundToDigits(double value, int digits)
	{
		// Precision counts significant digits and rounds half up; a precision of 0 means
		// unlimited, so the value comes back unchanged.
		MathContext mc = new MathContext(digits, RoundingMode.HALF_UP);
		BigDecimal bd = new BigDecimal(value, mc);
		return bd.doubleValue();
	}
	
	private static double roundToSigFigs(double value, int digits)
	{
		try
		{
			// Zero is returned directly because log10(0) is negative infinity, which would break
			// the scale computed below.
			if (value == 0.0)
			{
				return 0.0;
			}
		}
		catch (IllegalArgumentException ex)
		{
			throw passThrough(ex);
		}
		double positiveValue = value < 0 ? -value : value;
		// Example: 1234.5 with 2 digits gives ceil(log10 1234.5) = 4, so roundDigits is -2 and
		// mult is 0.01, and Math.round(12.345) / 0.01 = 1200.
		int roundDigits = digits - (int)Math.ceil(Math.log10(positiveValue));
		double mult = Math.pow(10, roundDigits);
		return Math.round(value*mult) / mult;
	}
	
	private static IllegalArgumentException passThrough(IllegalArgumentException ex)
	{
		return ex;
	}
}
