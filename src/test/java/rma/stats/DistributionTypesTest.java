/*
 * Checks that each DistributionTypes constant reports its distribution's name and builds the same
 * fit as calling that class's constructor. Log-Pearson III with the B17B method is checked against
 * Pearson III of the base-10 logs, confidence limits included. The clipped empirical distribution
 * is checked to rescale its CDF between two clip values while keeping its data values as given.
 */
package rma.stats;

import static org.junit.jupiter.api.Assertions.*;

import rma.stats.AbstractContDist.FittingMethod;

import org.junit.jupiter.api.Test;

class DistributionTypesTest
{
	/**
	 * Twelve positive flows whose smallest, 980, is the fifth entry, so any reordering by a
	 * distribution shows up.
	 */
	static final double[] FLOWS = {1200, 3400, 2100, 5600, 980, 4100, 2600, 7300, 1500, 3100, 2900, 6400};

	@Test
	void typesAreNamedAsTheirDistributionsAndFitTheData()
	{
		// toString gives the distribution's name, such as LogPearson3, not the constant's name
		// LOGPEARSONIII.
		assertEquals("LogPearson3", DistributionTypes.LOGPEARSONIII.toString());
		assertEquals("LogNormal", DistributionTypes.LOGNORMAL.toString());
		assertEquals("Empirical", DistributionTypes.EMPIRICAL.toString());

		// The factory's fit must match a direct construction with the same data and method to
		// 1e-12, mean of logs and skew alike.
		LogPearson3Dist lp3 = (LogPearson3Dist) DistributionTypes.LOGPEARSONIII.getInstance(FLOWS, FittingMethod.ProductMoments);
		LogPearson3Dist direct = new LogPearson3Dist(FLOWS, FittingMethod.ProductMoments);
		assertEquals(direct.getMeanOfLog(), lp3.getMeanOfLog(), 1e-12);
		assertEquals(direct.getSkew(), lp3.getSkew(), 1e-12);
		// The CDF of the factory's log-normal at the direct fit's median must be 0.5, so both fits
		// carry the same parameters.
		assertEquals(0.5, DistributionTypes.LOGNORMAL.getInstance(FLOWS, FittingMethod.ProductMoments)
				.getCDF(new LogNormalDist(FLOWS, FittingMethod.ProductMoments).invCDF(0.5)), 1e-9);
		EmpiricalDist emp = (EmpiricalDist) DistributionTypes.EMPIRICAL.getInstance(FLOWS, FittingMethod.LinearMoments);
		// 980 is the fifth flow, so getValues puts the smallest value first rather than keeping
		// the input order.
		assertEquals(980, emp.getValues()[0]);
	}

	@Test
	void logPearson3B17BIsPearson3B17BOfTheLogs()
	{
		LogPearson3B17BDist lp3 = new LogPearson3B17BDist(3.4, 0.25, -0.2);
		Pearson3B17BDist p3 = new Pearson3B17BDist(3.4, 0.25, -0.2);
		// The log version at a flow of 2500 equals the plain version at log10(2500) = 3.398, for
		// both the CDF and the confidence-limit CDF.
		assertEquals(p3.getCDF(Math.log10(2500)), lp3.getCDF(2500), 1e-12);
		assertEquals(Math.pow(10, p3.invCDF(0.99)), lp3.invCDF(0.99), 1e-6);
		assertEquals(p3.getConfidenceLimitCDF(Math.log10(2500), 0.05, 30), lp3.getConfidenceLimitCDF(2500, 0.05, 30), 1e-12);
		// A flow of 0 or below has no logarithm, and both CDFs return 0 there.
		assertEquals(0, lp3.getCDF(0));
		assertEquals(0, lp3.getConfidenceLimitCDF(-1, 0.05, 30));
		// The 0.05 confidence-limit CDF differs from the fitted CDF at the same flow.
		assertNotEquals(lp3.getCDF(2500), lp3.getConfidenceLimitCDF(2500, 0.05, 30));
	}

	@Test
	void empiricalClipRescalesBetweenTheClips()
	{
		EmpiricalClipDist dist = new EmpiricalClipDist(new double[] {10, 20, 30, 40});
		// The unclipped CDF at 25 is read before the clips are set, so it can be compared with the
		// clipped value below.
		double unclipped = dist.getCDF(25);
		dist.getClipData().setMinVal(15);
		dist.getClipData().setMaxVal(35);
		double lo = new EmpiricalDist(new double[] {10, 20, 30, 40}).getCDF(15);
		double hi = new EmpiricalDist(new double[] {10, 20, 30, 40}).getCDF(35);
		// The clipped CDF is (F(25) - F(15)) / (F(35) - F(15)), with F the plain empirical CDF of
		// the same four values.
		assertEquals((unclipped - lo) / (hi - lo), dist.getCDF(25), 1e-12);
		// 12 lies below the lower clip of 15, so its CDF is 0. At the upper clip, 35, the CDF is
		// already 1.
		assertEquals(0, dist.getCDF(12));
		assertEquals(1, dist.getCDF(35));
		// invCDF undoes the rescaling, so the clipped CDF at 25 maps back to 25.
		assertEquals(25, dist.invCDF(dist.getCDF(25)), 1e-9);
		// Clipping leaves the data values themselves untouched.
		assertArrayEquals(new double[] {10, 20, 30, 40}, dist.getValues());
		assertEquals(0, dist.getPDF(50));
	}
}
