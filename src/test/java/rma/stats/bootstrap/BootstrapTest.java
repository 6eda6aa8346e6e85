/*
 * Checks the bootstrap statistics from the outside: a Confidence run and a CombinedAnalysis run
 * for a normal distribution with mean 100 and deviation 10 fitted to samples of 50. It also checks
 * how NormalDist.getConfidenceLimitCurves picks a result container from its last two flags, and
 * how a HistDist handles observations outside its range. The two limit curves are indexed first by
 * confidence level and then by ordinate, so curves[0][1] is the lower limit of the median.
 */
package rma.stats.bootstrap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import hec.hecmath.computation.ComputationException;
import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.NormalDist;

/**
 * Bootstrap confidence limits of a normal fitted by product moments: the limits of the median
 * are about 100 -/+ 1.645 * 10 / sqrt(50) = 97.67 and 102.33.
 */
class BootstrapTest
{
	/**
	 * Row 0 of every curve array belongs to the 0.05 level (the lower limit) and row 1 to the 0.95
	 * level (the upper limit).
	 */
	private static final double[] LEVELS = { 0.05, 0.95 };
	/**
	 * These are the non-exceedance probabilities at which quantiles are taken, so column 1 is the
	 * median.
	 */
	private static final double[] ORDINATES = { 0.1, 0.5, 0.9 };

	@Test
	void confidenceGivesLimitsAroundTheQuantiles() throws ComputationException
	{
		NormalDist dist = new NormalDist(100, 10);
		Confidence conf = new Confidence(dist, FittingMethod.ProductMoments, 50, LEVELS, ORDINATES, 0.9, 0.001, 100, 50000);
		double[][] curves = conf.getConfidenceLimitCurves(true);
		assertEquals(97.67, curves[0][1], 0.6);
		assertEquals(102.33, curves[1][1], 0.6);
		for (int j = 0; j < ORDINATES.length; j++)
		{
			// Each true quantile of the underlying distribution must lie strictly between its
			// lower and upper limit.
			assertTrue(curves[0][j] < dist.invCDF(ORDINATES[j]) && dist.invCDF(ORDINATES[j]) < curves[1][j]);
		}
		// The iteration count must pass 100, and may pass 50000 by no more than one per available
		// processor.
		assertTrue(conf.getNumIter() > 100 && conf.getNumIter() <= 50000 + Runtime.getRuntime().availableProcessors());

		// untransformed, each limit is its probability under the underlying distribution
		double[][] probabilities = conf.getConfidenceLimitCurves(false);
		// With the transform off, the lower limit of the median is a probability: (97.67 - 100) /
		// 10 = -0.233 standard deviations gives a CDF of about 0.41, checked to within 0.03.
		assertEquals(dist.getCDF(97.67), probabilities[0][1], 0.03);
		for (int j = 0; j < ORDINATES.length; j++)
		{
			assertTrue(probabilities[0][j] < ORDINATES[j] && ORDINATES[j] < probabilities[1][j]);
		}
	}

	@Test
	void combinedAnalysisAsJavaApplication1RunsIt() throws ComputationException
	{
		NormalDist dist = new NormalDist(100, 10);
		CombinedAnalysis analysis = new CombinedAnalysis(null, false, dist, FittingMethod.ProductMoments, 50, LEVELS,
				ORDINATES, 0.9, 0.001, 100, 50000);
		// compute returns a general container that is cast here, so the cast fails if the analysis
		// returns any other type.
		CombinedContainer container = (CombinedContainer) analysis.compute();
		double[][] curves = container.getConfidenceLimitCurves();
		assertEquals(97.67, curves[0][1], 0.6);
		assertEquals(102.33, curves[1][1], 0.6);
		// the expected-probability curve is about the predictive t distribution,
		// 100 -/+ 10 * 1.299 * sqrt(1 + 1/50) = 86.9 and 113.1 at 0.1 and 0.9
		double[] expected = container.getExpectedProbability(ORDINATES);
		assertEquals(86.9, expected[0], 1.0);
		assertEquals(100.0, expected[1], 1.0);
		assertEquals(113.1, expected[2], 1.0);
		// The combined run counts its iterations too, and must do more than 100.
		assertTrue(analysis.getNumIter() > 100);
	}

	@Test
	void getConfidenceLimitCurvesPicksTheAnalysis() throws ComputationException
	{
		NormalDist dist = new NormalDist(100, 10);
		// The last two flags pick the result: (false, true) gives a ConfidenceContainer, (true,
		// false) gives an ExpectedProbabilityContainer, and (false, false) gives null.
		assertTrue(dist.getConfidenceLimitCurves(FittingMethod.ProductMoments, 50, LEVELS, ORDINATES, null, false, 0.9,
				0.05, 100, 2000, false, true) instanceof ConfidenceContainer);
		assertTrue(dist.getConfidenceLimitCurves(FittingMethod.LinearMoments, 50, LEVELS, ORDINATES, null, false, 0.9,
				0.05, 100, 2000, true, false) instanceof ExpectedProbabilityContainer);
		assertEquals(null, dist.getConfidenceLimitCurves(FittingMethod.ProductMoments, 50, LEVELS, ORDINATES, null,
				false, 0.9, 0.05, 100, 2000, false, false));
		// a sample size of 0 is rejected by initalize
		assertThrows(ComputationException.class, () -> dist.getConfidenceLimitCurves(FittingMethod.ProductMoments, 0,
				LEVELS, ORDINATES, null, false, 0.9, 0.05, 100, 2000, true, true));
	}

	@Test
	void histogramCountsObservationsOutsideItsRange()
	{
		// Ten bins over 0 to 10 make each bin 1 wide, so one observation per bin gives the 1/12
		// density checked below.
		HistDist h = new HistDist(10, 0.0, 10.0);
		for (int i = 0; i < 10; i++)
		{
			assertTrue(h.addObservation(i + 0.5));
		}
		// Observations outside the range return false, yet they are still counted, which makes 12
		// in all.
		assertFalse(h.addObservation(20.0));
		assertFalse(h.addObservation(-10.0));
		assertEquals(12, h.getNumObs());
		assertEquals(5.0, h.invCDF(0.5), 1e-12);
		// The extreme probabilities reach the out-of-range observations, -10 and 20, rather than
		// the bin edges.
		assertEquals(-10.0, h.invCDF(0.0), 1e-12);
		assertEquals(20.0, h.invCDF(1.0), 1e-12);
		assertEquals(1.0 / 12.0, h.getPDF(3.3), 1e-12);
		// A histogram that fails its convergence test must also report itself as not converged
		// afterwards.
		assertFalse(h.testForConvergence(0.01, 1.645, 0.05, 0.95));
		assertFalse(h.getConverged());
	}
}
