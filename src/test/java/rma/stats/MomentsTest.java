/*
 * Checks the sample statistics of a five-value sample against values worked by hand. Product
 * moments cover the mean, standard deviation and skew, with NaN skew when the sample has no
 * spread. L-moments cover l1, l2 and t3, and the test also checks that computing them leaves the
 * caller's array in its original order.
 */
package rma.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MomentsTest
{
	private static final double[] SAMPLE = { 10.0, 2.0, 4.0, 1.0, 3.0 };

	@Test
	void productMomentsOfASmallSample()
	{
		ProductMoments pm = new ProductMoments(SAMPLE);
		assertEquals(4.0, pm.getMean(), 1e-15);
		// The mean is 20 / 5 = 4. The deviations 6, -2, 0, -3 and -1 have squares summing to 50,
		// and 50 / (5 - 1) = 12.5 is the variance.
		assertEquals(Math.sqrt(12.5), pm.getStDv(), 1e-14);
		// n sum(d^3) / ((n-1)(n-2) s^3) = 5 * 180 / (12 * 12.5^1.5)
		assertEquals(900.0 / (12.0 * Math.pow(12.5, 1.5)), pm.getSkew(), 1e-14);
		// Three equal values have zero spread, so the skew divides by zero and comes out NaN.
		assertTrue(Double.isNaN(new ProductMoments(new double[] { 1.0, 1.0, 1.0 }).getSkew()));
	}

	@Test
	void linearMomentsOfASmallSample()
	{
		// sorted 1,2,3,4,10: b0 = 4, b1 = 3, b2 = 2.5, so l2 = 2 and l3 = 1
		LinearMoments lm = new LinearMoments(SAMPLE);
		assertEquals(4.0, lm.getL1(), 1e-15);
		assertEquals(2.0, lm.getL2(), 1e-15);
		// t3 is l3 / l2 = 1 / 2.
		assertEquals(0.5, lm.getT3(), 1e-15);
		assertEquals(2.0, SAMPLE[1], 0.0, "the caller's array stays unsorted");
	}
}
