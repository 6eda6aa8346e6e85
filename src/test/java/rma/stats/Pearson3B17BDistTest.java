/*
 * Checks the standard normal and Pearson III frequency-factor helpers against known table values.
 * It also checks that the Bulletin 17B Pearson III distribution agrees with Pearson3Dist and that
 * its confidence limits fall either side of its quantiles.
 */
package rma.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import hec.math.PearsonIIIFrequencyFactors;
import hec.math.StandardNormal;

class Pearson3B17BDistTest
{
	@Test
	void frequencyFactorsMatchTheBulletin17Table()
	{
		// The deviate for probability 0.025 is positive, 1.959964, so getDeviate takes an
		// upper-tail probability. getDistribution maps the deviate back to that probability.
		assertEquals(1.959964, StandardNormal.getDeviate(0.025), 1e-6);
		assertEquals(0.025, StandardNormal.getDistribution(1.959964), 1e-7);
		double w = StandardNormal.getDeviate(0.01);
		// Pearson III K at 1 % exceedance: 3.02256 for skew 1.0, 1.58838 for skew -1.0
		assertEquals(3.02256, PearsonIIIFrequencyFactors.getDeviate(w, 1.0), 1e-5);
		assertEquals(1.58838, PearsonIIIFrequencyFactors.getDeviate(w, -1.0), 1e-5);
		// getNormalDeviate inverts getDeviate at a given skew. At skew 0 the frequency factor is
		// exactly the normal deviate.
		assertEquals(w, PearsonIIIFrequencyFactors.getNormalDeviate(PearsonIIIFrequencyFactors.getDeviate(w, -1.0), -1.0), 1e-9);
		assertEquals(w, PearsonIIIFrequencyFactors.getDeviate(w, 0.0), 0.0);
	}

	@Test
	void agreesWithThePearson3DistAndItsConfidenceLimitsBracketIt()
	{
		Pearson3B17BDist b17 = new Pearson3B17BDist(3.0, 0.3, -0.4);
		Pearson3Dist p3 = new Pearson3Dist(3.0, 0.3, -0.4);
		// Both classes are built with the same mean, standard deviation and skew, so quantiles and
		// CDFs must agree.
		assertEquals(p3.invCDF(0.99), b17.invCDF(0.99), 1e-8);
		assertEquals(p3.getCDF(3.5), b17.getCDF(3.5), 1e-10);
		// With 50 years of record, the 0.95 and 0.05 limits on the 0.99 quantile must bracket the
		// quantile itself.
		double upper = b17.getConfidenceLimitInvCDF(0.99, 0.95, 50);
		double lower = b17.getConfidenceLimitInvCDF(0.99, 0.05, 50);
		assertEquals(true, lower < b17.invCDF(0.99) && b17.invCDF(0.99) < upper, lower + " " + upper);
	}

	@Test
	void logPearson3B17BDensityAndQuantileLimitsAreInFlowUnits()
	{
		// scipy: pearson3(0.5, loc=3, scale=0.3).pdf(3) / (1000 ln 10) = 5.745284e-4,
		// 10^ppf(0.99) = 6393.173; the Bulletin 17B upper limit (K 2.685721, z 1.644854, n 30)
		// 10^(3 + 0.3 (K + sqrt(K^2 - a b)) / a) = 11211.64
		LogPearson3B17BDist lp3 = new LogPearson3B17BDist(3, 0.3, 0.5);
		assertEquals(5.745284e-4, lp3.getPDF(1000), 1e-9);
		// A confidence level of 0.5 is expected to give the plain 0.99 quantile, 10^ppf(0.99), in
		// flow units.
		assertEquals(6393.173, lp3.getConfidenceLimitInvCDF(0.99, 0.5, 30), 1e-3);
		assertEquals(11211.64, lp3.getConfidenceLimitInvCDF(0.99, 0.95, 30), 1e-2);
	}
}
