/*
 * Tests DistributionTypes: its toString names, and that getInstance builds the same fit as the
 * distribution's own constructor. It also checks the log10 relation between the Bulletin 17B
 * Pearson III classes and empirical clipping. Fits of the generalized logistic, shifted gamma and
 * four-parameter beta are compared with reference values computed outside this code.
 */
package rma.stats;

import static org.junit.jupiter.api.Assertions.*;

import rma.stats.AbstractContDist.FittingMethod;

import org.junit.jupiter.api.Test;

class DistributionTypesTest
{
	/**
	 * Twelve flows whose minimum, 980, is not the first entry. The empirical check can therefore
	 * show that getValues is ordered and not kept in input order.
	 */
	static final double[] FLOWS = {1200, 3400, 2100, 5600, 980, 4100, 2600, 7300, 1500, 3100, 2900, 6400};
	/**
	 * Twenty ascending levels from 3.8 to 6.8. The beta likelihood test negates them.
	 */
	static final double[] LEVELS = {3.8, 4.3, 4.5, 4.6, 4.7, 4.8, 4.9, 5.0, 5.1, 5.2, 5.3, 5.3, 5.4, 5.5, 5.6, 5.7, 5.9, 6.0, 6.3, 6.8};

	@Test
	void typesAreNamedAsTheirDistributionsAndFitTheData()
	{
		assertEquals("LogPearson3", DistributionTypes.LOGPEARSONIII.toString());
		assertEquals("LogNormal", DistributionTypes.LOGNORMAL.toString());
		assertEquals("Empirical", DistributionTypes.EMPIRICAL.toString());

		// The factory with data and a fitting method must give the same log mean and skew as the
		// LogPearson3Dist constructor.
		LogPearson3Dist lp3 = (LogPearson3Dist) DistributionTypes.LOGPEARSONIII.getInstance(FLOWS, FittingMethod.ProductMoments);
		LogPearson3Dist direct = new LogPearson3Dist(FLOWS, FittingMethod.ProductMoments);
		assertEquals(direct.getMeanOfLog(), lp3.getMeanOfLog(), 1e-12);
		assertEquals(direct.getSkew(), lp3.getSkew(), 1e-12);
		assertEquals(0.5, DistributionTypes.LOGNORMAL.getInstance(FLOWS, FittingMethod.ProductMoments)
				.getCDF(new LogNormalDist(FLOWS, FittingMethod.ProductMoments).invCDF(0.5)), 1e-9);
		EmpiricalDist emp = (EmpiricalDist) DistributionTypes.EMPIRICAL.getInstance(FLOWS, FittingMethod.LinearMoments);
		// The first stored value is the sample minimum, although FLOWS starts with 1200.
		assertEquals(980, emp.getValues()[0]);
	}

	@Test
	void logPearson3B17BIsPearson3B17BOfTheLogs()
	{
		LogPearson3B17BDist lp3 = new LogPearson3B17BDist(3.4, 0.25, -0.2);
		Pearson3B17BDist p3 = new Pearson3B17BDist(3.4, 0.25, -0.2);
		// The CDF and the confidence-limit CDF of the log class at a flow equal the Pearson III
		// values at log10 of that flow. The quantile is 10 raised to the Pearson III quantile.
		assertEquals(p3.getCDF(Math.log10(2500)), lp3.getCDF(2500), 1e-12);
		assertEquals(Math.pow(10, p3.invCDF(0.99)), lp3.invCDF(0.99), 1e-6);
		assertEquals(p3.getConfidenceLimitCDF(Math.log10(2500), 0.05, 30), lp3.getConfidenceLimitCDF(2500, 0.05, 30), 1e-12);
		// Flows at or below zero get a CDF of 0, with or without a confidence limit.
		assertEquals(0, lp3.getCDF(0));
		assertEquals(0, lp3.getConfidenceLimitCDF(-1, 0.05, 30));
		assertNotEquals(lp3.getCDF(2500), lp3.getConfidenceLimitCDF(2500, 0.05, 30));
	}

	@Test
	void empiricalClipRescalesBetweenTheClips()
	{
		EmpiricalClipDist dist = new EmpiricalClipDist(new double[] {10, 20, 30, 40});
		// The unclipped CDF at 25 is taken before the clips are set, for the rescaling check.
		double unclipped = dist.getCDF(25);
		dist.getClipData().setMinVal(15);
		dist.getClipData().setMaxVal(35);
		double lo = new EmpiricalDist(new double[] {10, 20, 30, 40}).getCDF(15);
		double hi = new EmpiricalDist(new double[] {10, 20, 30, 40}).getCDF(35);
		// Between the clips the CDF is (F(x) - F(15)) / (F(35) - F(15)), using the unclipped
		// empirical F.
		assertEquals((unclipped - lo) / (hi - lo), dist.getCDF(25), 1e-12);
		// Below the lower clip the CDF is 0. From the upper clip up it is 1, and past it the
		// density is 0.
		assertEquals(0, dist.getCDF(12));
		assertEquals(1, dist.getCDF(35));
		assertEquals(25, dist.invCDF(dist.getCDF(25)), 1e-9);
		// Clipping changes the CDF but leaves the stored sample values as they were.
		assertArrayEquals(new double[] {10, 20, 30, 40}, dist.getValues());
		assertEquals(0, dist.getPDF(50));
	}

	@Test
	void genLogisticProductMomentFitMatchesTheSampleMoments()
	{
		// scipy: the shape whose GLO skew (moments by quad over the quantile function) is the
		// sample's 0.201987, then the scale and location from its standard deviation and mean
		GenLogisticDist glo = new GenLogisticDist();
		assertTrue(glo.fitSampleData(LEVELS, FittingMethod.ProductMoments));
		// All three fitted parameters must match the reference to 1e-7.
		assertArrayEquals(new double[] {5.2201149, 0.3912494, -0.0231144}, glo.getParamVals(), 1e-7);
	}

	@Test
	void genLogisticMaximumLikelihoodFitReachesTheOptimum()
	{
		// scipy Nelder-Mead on the GLO log-likelihood: (5.2086657, 0.3925511, -0.0447325), -21.126670
		GenLogisticDist glo = new GenLogisticDist();
		assertTrue(glo.fitSampleData(LEVELS, FittingMethod.MaximumLikelihood));
		assertArrayEquals(new double[] {5.2086657, 0.3925511, -0.0447325}, glo.getParamVals(), 1e-6);
		// Besides the parameters, the log-likelihood at the fit must equal the reference optimum
		// -21.126670.
		assertEquals(-21.126670, glo.getLogLikelihood(LEVELS), 1e-6);
	}

	@Test
	void shiftedGammaLinearMomentFitMatchesTheSampleLMoments()
	{
		// scipy: brentq on 6 betainc(a, 2a, 1/3) - 3 = t3 (0.277944), scale l2 sqrt(pi)
		// Gamma(a)/Gamma(a + 1/2), shift l1 - a scale
		double[] floods = {5200, 8100, 12400, 15800, 19700, 23300, 27600, 31200, 36100, 40800, 44900, 51300,
				56800, 62400, 70900, 78300, 89500, 104200, 126700, 168400};
		ShiftedGammaDist gamma = new ShiftedGammaDist();
		assertTrue(gamma.fitSampleData(floods, FittingMethod.LinearMoments));
		// One absolute tolerance of 1e-3 covers all three parameters, even the scale near 38000.
		assertArrayEquals(new double[] {1.433953, 37961.964, -755.690}, gamma.getParamVals(), 1e-3);
	}

	@Test
	void beta4ParamProductMomentFitKeepsANegativeSkew()
	{
		// scipy: fsolve of beta(a, b, loc, scale).stats('mvsk') = the sample's mean, standard
		// deviation, skew -1.471377 and kurtosis 5.468096
		double[] data = {10.9, 12.3, 12.5, 12.5, 13.2, 13.3, 13.4, 13.6, 13.6, 13.6, 13.9, 14.0, 14.0, 14.0, 14.1,
				14.2, 14.3, 14.5, 14.5, 14.5};
		assertArrayEquals(new double[] {7.918409, 0.9474657, 5.282990, 14.533579},
				new Beta4ParamDist(data).getParamVals(), 1e-6);
	}

	@Test
	void beta4ParamLikelihoodFitTakesNegativeData()
	{
		// Negating LEVELS gives values from -6.8 to -3.8.
		double[] data = new double[LEVELS.length];
		for (int i = 0; i < data.length; i++)
		{
			data[i] = -LEVELS[i];
		}
		Beta4ParamDist beta = new Beta4ParamDist();
		assertTrue(beta.fitSampleData(data, FittingMethod.MaximumLikelihood));
		// Parameters 2 and 3 must bracket the sample, at or below -6.8 and at or above -3.8, so
		// each value lies inside the fitted support.
		assertTrue(beta.getParamVals()[2] <= -6.8 && beta.getParamVals()[3] >= -3.8);
	}
}
