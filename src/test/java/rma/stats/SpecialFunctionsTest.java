/*
 * Checks the gamma-related special functions, the incomplete gamma and beta functions, and the
 * two-argument-order helpers t and tInv against closed-form values. It also checks the NaN results
 * at a pole and at a zero shape. Most expected values are written as the formula they come from.
 */
package rma.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpecialFunctionsTest
{
	@Test
	void gammaFamilyMatchesKnownValues()
	{
		// gamma(5) = 4! = 24 and gamma(0.5) = sqrt(pi). gamma(-0.5) = gamma(0.5) / (-0.5) = -2
		// sqrt(pi).
		assertEquals(24.0, SpecialFunctions.gamma(5.0), 1e-12);
		assertEquals(Math.sqrt(Math.PI), SpecialFunctions.gamma(0.5), 1e-13);
		assertEquals(-2.0 * Math.sqrt(Math.PI), SpecialFunctions.gamma(-0.5), 1e-12);
		// logGamma(10) = ln(9!) = ln(362880).
		assertEquals(Math.log(362880.0), SpecialFunctions.logGamma(10.0), 1e-12);
		// B(2, 3) = 1! * 2! / 4! = 2 / 24 = 1/12.
		assertEquals(1.0 / 12.0, SpecialFunctions.beta(2.0, 3.0), 1e-14);
		assertEquals(-0.5772156649015329, SpecialFunctions.digamma(1.0), 1e-13);
		assertEquals(Math.PI * Math.PI / 6.0, SpecialFunctions.trigamma(1.0), 1e-12);
		// gamma has poles at 0 and the negative integers, and -2 gives NaN.
		assertTrue(Double.isNaN(SpecialFunctions.gamma(-2.0)), "pole");
	}

	@Test
	void incompleteFunctions()
	{
		// With shape 1 the regularized incomplete gamma is the exponential CDF, 1 - e^-x.
		assertEquals(1.0 - Math.exp(-2.5), SpecialFunctions.regIncompleteGamma(1.0, 2.5), 1e-14);
		// For integer shape 3 it is 1 - e^-x (1 + x + x^2 / 2). At x = 30 that is 1 + 30 + 450.
		assertEquals(1.0 - Math.exp(-30.0) * (1 + 30 + 450), SpecialFunctions.regIncompleteGamma(3.0, 30.0), 1e-14);
		// A shape of 0 gives NaN.
		assertTrue(Double.isNaN(SpecialFunctions.regIncompleteGamma(0.0, 1.0)));
		// I_0.4(2,3) = 0.5248 (binomial sum), and the symmetric case with huge parameters
		assertEquals(0.5248, SpecialFunctions.regIncompleteBeta(2.0, 3.0, 0.4), 1e-14);
		// The unregularized form is the regularized value times B(2, 3), that is 0.5248 / 12.
		assertEquals(0.5248 * SpecialFunctions.beta(2.0, 3.0), SpecialFunctions.incompleteBeta(2.0, 3.0, 0.4), 1e-14);
		// With equal parameters the beta distribution is symmetric about 0.5. Even at a million,
		// the evaluation must stay accurate enough to give 0.5.
		assertEquals(0.5, SpecialFunctions.regIncompleteBeta(1e6, 1e6, 0.5), 1e-9);
		// gamma L-skewness 6 I_1/3(a, 2a) - 3 is 1/3 for the exponential (a = 1)
		assertEquals(1.0 / 3.0, 6.0 * SpecialFunctions.regIncompleteBeta(1.0, 2.0, 1.0 / 3.0) - 3.0, 1e-13);
	}

	@Test
	void reducedVariateAndItsInverse()
	{
		assertEquals(Math.exp(-2.0), SpecialFunctions.t(1.0, 0.5, 0.0, 2.0), 1e-15);
		assertEquals(Math.pow(1 - 0.2 * 2.0, 1 / 0.2), SpecialFunctions.t(1.0, 0.5, 0.2, 2.0), 1e-14);
		for (double k : new double[] { -0.3, 0.0, 0.25 })
		{
			double y = SpecialFunctions.t(3.0, 2.0, k, 4.5);
			assertEquals(4.5, SpecialFunctions.tInv(3.0, 2.0, k, y), 1e-12);
		}
	}
}
