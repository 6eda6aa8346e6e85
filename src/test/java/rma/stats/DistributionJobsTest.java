/*
 * Runs the main methods of several distribution classes with System.out captured, and checks what
 * they print. The same classes' fitting, CDF and inverse, density, log-likelihood and text form
 * are checked against values worked out independently. GoodnessOfFit and CompositeDistribution are
 * checked the same way. printed is shared with the solver tests.
 */
package rma.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import rma.stats.AbstractContDist.FittingMethod;

/**
 * The distribution programs (main) and the fitting, inversion and text form they rest on.
 */
class DistributionJobsTest
{
	/**
	 * Twenty peak flows, used by the Kappa shape fit and by the fit-then-round-trip test.
	 */
	static final double[] PEAKS = { 24200, 59700, 156000, 10300, 119000, 81300, 94950, 5814, 10771, 74100, 32400,
		44000, 21500, 67000, 15200, 88000, 41000, 29000, 51000, 36000 };

	/** runs a main and returns what it printed */
	static String printed(Runnable main)
	{
		// System.out is swapped for an autoflushing stream over a byte buffer and restored in
		// finally. A main that throws therefore still leaves later tests printing to the real
		// console.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try
		{
			main.run();
		}
		finally
		{
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	void gammaDistMainPrintsQuantiles()
	{
		// The output is split on any line break (\R). Each row is comma separated.
		String[] lines = printed(() -> GammaDist.main(new String[0])).trim().split("\\R");
		// Gamma(1, 2) is the exponential with mean 2: median 2 ln 2, 0.999 quantile 2 ln 1000
		String[] exp = lines[1].split(",");
		// Column 0 is 0, the lower end of the Gamma support, and column 3 is the unbounded upper
		// end, printed as Infinity.
		assertEquals(0.0, Double.parseDouble(exp[0]), 1e-12);
		assertEquals(2 * Math.log(2), Double.parseDouble(exp[1]), 1e-9);
		assertEquals(2 * Math.log(1000), Double.parseDouble(exp[2]), 1e-8);
		assertEquals("Infinity", exp[3].trim());
		GammaDist g = new GammaDist(9.0, 0.5);
		// Rather than hard-coding the first row's third value, the test checks that it is the
		// 0.999 quantile of Gamma(9, 0.5) by feeding it back through the CDF.
		assertEquals(0.999, g.getCDF(Double.parseDouble(lines[0].split(",")[2])), 1e-9);
	}

	@Test
	void normalDistQuantilesAsWrittenByItsMain()
	{
		// 0.9750021... is Φ(1.96). The next line is the 0.975 quantile, mean + 50 · z, with z =
		// 1.95996...
		assertEquals(0.9750021048517795, new NormalDist().getCDF(1.96), 1e-12);
		assertEquals(300 + 50 * 1.959963984540054, new NormalDist(300, 50).invCDF(0.975), 1e-6);
		// triangular (100, 300, 400): F(peak) = 2/3, so the median is 100 + sqrt(0.5 * 300 * 200)
		assertEquals(100 + Math.sqrt(30000), new TriangDist(100, 300, 400).invCDF(0.5), 1e-6);
		assertEquals(Math.exp(6), new LogNormalDist(6, 2).invCDF(0.5), 1e-6);
		// a sample without spread can't be fitted
		NormalDist n = new NormalDist();
		// With zero spread the fit reports failure and leaves the mean as NaN, not the sample
		// value 5.
		assertFalse(n.fitSampleData(new double[] { 5, 5, 5, 5 }));
		assertTrue(Double.isNaN(n.getMean()));
	}

	@Test
	void gevDistMainFitsThePeaks()
	{
		String[] lines = printed(() -> GevDist.main(new String[0])).trim().split("\\R");
		assertTrue(lines[0].startsWith("Mean="), lines[0]);
		// The shape is read from the text after "Shp=" on the second printed line.
		double shape = Double.parseDouble(lines[1].substring(lines[1].indexOf("Shp=") + 4));
		assertTrue(shape < 0 && shape > -0.3, "heavy upper tail: " + shape);
		// shape 0 is the Gumbel case: F(loc) = 1/e
		GevDist gumbel = new GevDist(10, 2, 0);
		// The Gumbel CDF is exp(-exp(-(x - loc) / scale)). At x = loc this is exp(-exp(0)) = 1/e,
		// whatever the scale.
		assertEquals(Math.exp(-1), gumbel.getCDF(10), 1e-15);
		assertEquals(10, gumbel.invCDF(Math.exp(-1)), 1e-12);
	}

	@Test
	void kappaDistMainAndItsSpecialCases()
	{
		String out = printed(() -> KappaDist.main(new String[0]));
		assertTrue(out.startsWith("L1=59926.85"), out);
		// shape2 = 0 is the GEV, shape2 = 1 the generalized Pareto
		assertEquals(new GevDist(10, 3, -0.1).getCDF(14), new KappaDist(10, 3, -0.1, 0).getCDF(14), 1e-14);
		assertEquals(new GenParetoDist(10, 3, -0.1).getCDF(14), new KappaDist(10, 3, -0.1, 1).getCDF(14), 1e-14);
	}

	@Test
	void kappaFitGivenShape2MatchesTheSampleSkew()
	{
		// skew 1.0504 with shape2 = 1 (the generalized Pareto): scipy kappa4(h=1, k).stats gives k = 0.2497465
		KappaDist k = new KappaDist();
		// The shape2 parameter is held at 1 and only the other parameters are fitted to the
		// product moments of PEAKS.
		assertTrue(k.fitSampleDataGivenShape2(new ProductMoments(PEAKS), 1));
		assertEquals(0.2497465, k.getShape1(), 1e-6);
	}

	@Test
	void genParetoLikelihoodFitKeepsEveryValueInsideItsSupport()
	{
		double[] x = { 3.6, 4.1, 4.4, 4.6, 4.8, 4.9, 5.0, 5.1, 5.1, 5.2, 5.2, 5.3, 5.4, 5.5, 5.6, 5.8, 5.9, 6.1, 6.4, 6.8 };
		GenParetoDist g = new GenParetoDist();
		assertTrue(g.fitSampleData(x, FittingMethod.MaximumLikelihood));
		// the moment starts end with an upper bound below 6.8; the first start's (scale 1.63831, shape
		// -0.0050449 above 3.6) has log-likelihood -29.934006 (scipy genpareto, c = -shape)
		assertTrue(g.getShape() <= 0 || g.getLoctn() + g.getScale() / g.getShape() > 6.8);
		assertEquals(-29.934006, g.getLogLikelihood(x), 1e-5);
	}

	@Test
	void shiftedExponentialLikelihoodFitStartsAtTheMinimum()
	{
		double[] x = { 9.8, 9.9, 10.0, 10.1, 10.2, 10.4, 10.5, 10.7, 10.9, 11.1, 11.3, 11.5, 11.8, 12.1, 12.4, 12.8, 13.2,
			13.8, 14.6, 14.0 };
		// The maximum-likelihood shift is the smallest value, 9.8, even though the data are not
		// sorted. The scale is the mean minus that shift: 231.1 / 20 = 11.555, and 11.555 - 9.8 =
		// 1.755.
		ShiftedExponentialDist d = new ShiftedExponentialDist(x, FittingMethod.MaximumLikelihood);
		// scipy expon.fit: loc 9.8, scale 1.755
		assertEquals(9.8, d.getShift(), 1e-12);
		assertEquals(1.755, d.getScale(), 1e-12);
	}

	@Test
	void shiftedExponentialLogLikelihoodIsOfTheShiftedValues()
	{
		double[] x = { 3.2, 4.1, 5.0, 6.3, 8.8, 3.9, 4.4, 5.5 };
		// Shift 3.2 is the minimum and scale 5.15 - 3.2 = 1.95. So the log-likelihood is -8 ln
		// 1.95 - (41.2 - 8 · 3.2) / 1.95 = -5.342635 - 8 = -13.342635.
		ShiftedExponentialDist d = new ShiftedExponentialDist(x, FittingMethod.MaximumLikelihood);
		// scipy: expon.logpdf(x, loc=3.2, scale=1.95).sum()
		assertEquals(-13.342635, d.getLogLikelihood(x), 1e-6);
	}

	@Test
	void tableDistInvCDFInterpolatesAsItsCDF()
	{
		TableDist t = new TableDist(new double[] { 0, 10, 20 }, new double[] { 0.2, 0.6, 1 });
		// linear between (0, 0.2) and (10, 0.6): 0.3 lies a quarter of the way, at 2.5
		assertEquals(2.5, t.invCDF(0.3), 1e-12);
	}

	@Test
	void genLogisticMainSampleIsRecoveredByLMoments()
	{
		// GenLogisticDist.main is expected to print nothing at all.
		assertEquals("", printed(() -> GenLogisticDist.main(new String[0])));
		GenLogisticDist source = new GenLogisticDist(2, 1.5, 0.55);
		// A fixed seed keeps the 20000 inverse-CDF draws the same from run to run, so the
		// tolerances 0.03 and 0.05 hold every time. The second sample continues the same stream.
		Random r = new Random(7);
		double[] x = new double[20000];
		for (int i = 0; i < x.length; i++)
		{
			x[i] = source.invCDF(r.nextDouble());
		}
		GenLogisticDist fit = new GenLogisticDist(x, FittingMethod.LinearMoments);
		assertEquals(0.55, fit.getShape(), 0.03);
		assertEquals(2.0, fit.getLoctn(), 0.05);
		// the product-moment fit takes any finite skew: shape 0.1 gives a skew near -0.95
		source = new GenLogisticDist(2, 1.5, 0.1);
		for (int i = 0; i < x.length; i++)
		{
			x[i] = source.invCDF(r.nextDouble());
		}
		GenLogisticDist byMoments = new GenLogisticDist();
		assertTrue(byMoments.fitSampleData(x, FittingMethod.ProductMoments));
		assertEquals(0.1, byMoments.getShape(), 0.02);
	}

	@Test
	void logNormalExpectedValueIsTheMeanOfTheValues()
	{
		// The log-normal mean is exp(mu + sigma² / 2), so (0, 1) gives exp(0.5).
		assertEquals(Math.exp(0.5), new LogNormalDist(0, 1).getExpectedValue(), 1e-12);
	}

	@Test
	void log10NormalsHaveNoDensityAtOrBelowZero()
	{
		assertEquals(0.0, new Log10NormalDist(1, 0.2).getPDF(0));
		assertEquals(0.0, new Log10NormalDist(1, 0.2).getPDF(-5));
		assertEquals(0.0, new Log10NormalB17BDist(1, 0.2).getPDF(0));
	}

	@Test
	void gammaLogLikelihoodStaysFiniteForALargeShape()
	{
		// Python: sum((k-1) ln x - lgamma(k) - x) for k = 200
		assertEquals(-18.465106, new GammaDist(200, 1).getLogLikelihood(new double[] { 190, 200, 210, 195, 205 }), 1e-6);
	}

	@Test
	void compositeIsTheMaximumOfItsParts()
	{
		assertEquals("", printed(() -> CompositeDistribution.main(new String[0])));
		CompositeDistribution c = new CompositeDistribution();
		List<AbstractContDist> parts = Arrays.asList(new NormalDist(10, 3), new NormalDist(10, 3), new NormalDist(10, 3),
				new NormalDist(10, 3));
		c.setDistributionList(parts);
		// Four identical normals each have CDF 0.5 at their mean, so the CDF of their maximum is
		// 0.5⁴ = 0.0625.
		assertEquals(0.0625, c.getCDF(10), 1e-12);
		// derivative of F^4: 4 f F^3 = 4 * norm.pdf(10, 10, 3) * 0.5^3 (scipy) = 0.0664904
		assertEquals(0.06649038006690546, c.getPDF(10), 1e-12);
		assertEquals(10, c.invCDF(0.0625), 1e-3);
	}

	@Test
	void goodnessOfFitStatistics()
	{
		String out = printed(() -> GoodnessOfFit.main(new String[0]));
		// What follows the first five printed characters is expected to parse as a non-negative
		// number.
		assertTrue(Double.parseDouble(out.trim().substring(5)) >= 0, out);
		NormalDist n = new NormalDist();
		double[] quartiles = { n.invCDF(0.25), n.invCDF(0.5), n.invCDF(0.75) };
		// largest gap between the steps of the sample CDF and the CDF: 0.25 at both ends
		assertEquals(0.25, GoodnessOfFit.KolmogorovSmirnov(quartiles, n), 1e-12);
		// An empty sample has no empirical CDF, so the statistic is NaN.
		assertTrue(Double.isNaN(GoodnessOfFit.KolmogorovSmirnov(new double[0], n)));
		// counts 4, 6, 6, 4 against 20 * (0.1587, 0.3413, 0.3413, 0.1587)
		double[] twenty = { -2, -1.5, -1.3, -1.1, -0.9, -0.7, -0.5, -0.3, -0.2, -0.1, 0.1, 0.2, 0.3, 0.5, 0.7, 0.9, 1.1,
			1.3, 1.5, 2 };
		double[] bins = { Double.NEGATIVE_INFINITY, -1, 0, 1, Double.POSITIVE_INFINITY };
		// The expected counts are 3.1731, 6.8269, 6.8269 and 3.1731. The statistic is 2 · (0.8269²
		// / 3.1731 + 0.8269² / 6.8269) = 2 · (0.21549 + 0.10016) ≈ 0.6313.
		assertEquals(0.63128, GoodnessOfFit.ChiSquared(twenty, bins, n), 1e-5);
	}

	@Test
	void everyFitMethodThenTextRoundTrip() throws Exception
	{
		double[] peaks = PEAKS;
		ContDist[] dists = { new NormalDist(), new LogNormalDist(), new GammaDist(), new Pearson3Dist(),
			new LogPearson3Dist(), new GevDist(), new GumbelDist(), new Pearson3B17BDist() };
		for (ContDist d : dists)
		{
			for (FittingMethod m : new FittingMethod[] { FittingMethod.ProductMoments, FittingMethod.LinearMoments })
			{
				// Each distribution is fitted to PEAKS by both product moments and L-moments,
				// reusing the same object. The median must go back through the CDF to 0.5 and have
				// positive density.
				assertTrue(d.fitSampleData(peaks, m), d.getType() + " " + m);
				double median = d.invCDF(0.5);
				assertEquals(0.5, d.getCDF(median), 1e-6, d.getType() + " " + m);
				assertTrue(d.getPDF(median) > 0);
				StringWriter text = new StringWriter();
				BufferedWriter w = new BufferedWriter(text);
				d.write(w);
				w.flush();
				ContDist back = (ContDist) d.getClass().getConstructor().newInstance();
				BufferedReader r = new BufferedReader(new StringReader(text.toString()));
				// The first written line ends in "Begin" and is consumed before read.
				assertTrue(r.readLine().endsWith("Begin"));
				back.read(r);
				// Arrays.equals is exact, so the text form must reproduce each parameter bit for
				// bit.
				assertTrue(Arrays.equals(d.getParamVals(), back.getParamVals()), d.getType());
			}
		}
	}

	@Test
	void logPearson3IsPearson3OfTheLogs()
	{
		LogPearson3Dist lp3 = new LogPearson3Dist(3.031, 0.661, -0.87);
		Pearson3Dist p3 = new Pearson3Dist(3.031, 0.661, -0.87);
		// The parameters are in log10 space, so the LP3 quantile is 10 raised to the Pearson III
		// quantile. The CDF at 10^3.5 equals the Pearson III CDF at 3.5.
		assertEquals(Math.pow(10, p3.invCDF(0.99)), lp3.invCDF(0.99), 1e-9);
		assertEquals(p3.getCDF(3.5), lp3.getCDF(Math.pow(10, 3.5)), 1e-12);
		// A value at or below zero has no logarithm, and its CDF is 0.
		assertEquals(0.0, lp3.getCDF(-1.0));
		// moments of the values themselves don't give those of the logs
		assertFalse(lp3.fitSampleData(new ProductMoments(new double[] { 1, 2, 3 })));
	}
}
