/*
 * Tests clipped continuous distributions, where each ClipDist holds a ClipData with lower and
 * upper bounds in value and probability. Inside those bounds the CDF is rescaled to the band
 * between the clip probabilities. For several families the tests check value-to-probability
 * conversion, the rescaled CDF, inverse and density, the text round trip, and that clones keep
 * separate clip data. ClipData is also checked on its own, with no distribution attached.
 */
package rma.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

import rma.stats.AbstractContDist.FittingMethod;

class ClipDistTest
{
	/** clips d at its 0.2 and 0.9 quantiles and checks the clipped CDF, inverse, density and text form */
	private static void checkClip(ContDist d) throws Exception
	{
		ClipData clip = ((ClipDist) d).getClipData();
		// These quantiles come from the distribution before any clip is set. The midpoint 0.55
		// lies (0.55 - 0.2) / (0.9 - 0.2) = 0.35 / 0.7 = 0.5 of the way through the band, so the
		// clipped CDF there should be 0.5.
		double lo = d.invCDF(0.2);
		double hi = d.invCDF(0.9);
		double mid = d.invCDF(0.55);
		// The density is taken unclipped so that it can be compared later. Clipping to a band of
		// probability 0.7 should scale it by 1 / 0.7.
		double pdf = d.getPDF(mid);
		clip.setMinVal(lo);
		clip.setMaxVal(hi);
		String name = d.getClass().getSimpleName();
		assertEquals(0.2, clip.getMinProb(), 1e-6, name);
		assertEquals(0.9, clip.getMaxProb(), 1e-6, name);
		// Just below the lower clip, offset by a tiny fraction of |lo| so that it works at any
		// scale, the clipped CDF must be exactly 0. At the upper clip it must be exactly 1.
		assertEquals(0.0, d.getCDF(lo - 1e-9 * Math.abs(lo)), name);
		assertEquals(1.0, d.getCDF(hi), name);
		assertEquals(0.5, d.getCDF(mid), 1e-6, name);
		// The inverse at probability 0 returns the lower clip value, not the unclipped lower
		// support.
		assertEquals(lo, d.invCDF(0.0), 1e-6 * Math.abs(lo), name);
		assertEquals(pdf / 0.7, d.getPDF(mid), 1e-4 * pdf, name);

		StringWriter text = new StringWriter();
		BufferedWriter w = new BufferedWriter(text);
		d.write(w);
		w.flush();
		// The copy is made through the public no-argument constructor, and read is handed the
		// reader after its first written line has been consumed.
		ContDist back = (ContDist) d.getClass().getConstructor().newInstance();
		BufferedReader r = new BufferedReader(new StringReader(text.toString()));
		r.readLine();
		back.read(r);
		assertEquals(0.5, back.getCDF(mid), 1e-6, name + " read back");
		assertEquals(((ClipDist) d).getSummaryClip("%.3f"), ((ClipDist) back).getSummaryClip("%.3f"));

		// Zeroing the clone's clip must leave the original's min clip in place, so the clone
		// cannot share the original's ClipData.
		ContDist copy = (ContDist) d.clone();
		((ClipDist) copy).getClipData().setZero();
		assertFalse(((ClipDist) copy).getClipData().hasMinClip());
		assertTrue(clip.hasMinClip(), name + " clone has its own clip data");
	}

	@Test
	void everyClipStyleClipsItsDistribution() throws Exception
	{
		// each class hands its CDF to ClipData another way
		checkClip(new NormalClipDist(10, 2)); // getMinProb / getMaxProb
		checkClip(new ShiftedGammaClipDist()); // computeMinProb / computeMaxProb
		checkClip(new Pearson3ClipDist(10, 2, 0.5)); // getCDF
		checkClip(new KappaClipDist(10, 3, -0.1, 0.2)); // setMinVal ... setMaxProb
		checkClip(new GevClipDist(10, 3, -0.1)); // clipParamValsSet
		checkClip(new Log10NormalClipDist(1, 0.2)); // setZero
		checkClip(new LogNormalClipDist(2.3, 0.4)); // getInitialDefaultVal
		checkClip(new NormalB17BClipDist(10, 2));
	}

	@Test
	void aCloneClipsByItsOwnParameters()
	{
		// The clone is taken after the min clip is set, then the original's parameters change. The
		// copy's clip probability must still be 0.2, worked out from its own parameters.
		LogNormalClipDist logNormal = new LogNormalClipDist(2.3, 0.4);
		logNormal.getClipData().setMinVal(logNormal.invCDF(0.2));
		LogNormalClipDist logNormalCopy = (LogNormalClipDist) logNormal.clone();
		logNormal.setParamVals(new double[] { 5, 0.4 });
		assertEquals(0.2, logNormalCopy.getClipData().getMinProb(), 1e-9);
		// each copy sets its clip after the original took other parameters
		ContDist[][] pairs = { { new NormalClipDist(10, 2), new NormalDist(20, 3) },
			{ new ShiftedGammaClipDist(2, 3, 1), new ShiftedGammaDist(3, 4, 2) },
			{ new Pearson3ClipDist(10, 2, 0.5), new Pearson3Dist(20, 3, 0.5) },
			{ new KappaClipDist(10, 3, -0.1, 0.2), new KappaDist(20, 4, -0.1, 0.2) },
			{ new GevClipDist(10, 3, -0.1), new GevDist(20, 4, -0.1) },
			{ new Log10NormalClipDist(1, 0.2), new Log10NormalDist(1.5, 0.3) },
			{ new Log10NormalB17BClipDist(1, 0.2), new Log10NormalB17BDist(1.5, 0.3) },
			{ new NormalB17BClipDist(10, 2), new NormalB17BDist(20, 3) },
			{ new GammaClipDist(2, 3), new GammaDist(3, 4) },
			{ new LogPearson3ClipDist(1, 0.2, 0.3), new LogPearson3Dist(1.5, 0.3, 0.3) },
			{ new TriangClipDist(0, 10, 5), new TriangDist(2, 12, 6) } };
		// For each pair, the clip distribution is cloned and the original is then given the plain
		// distribution's parameters. A clip set on the copy at the copy's own 0.2 quantile must
		// read back as 0.2. That holds only if the copy's ClipData works from the copy and not
		// from the original.
		for (ContDist[] pair : pairs)
		{
			ContDist copy = (ContDist) pair[0].clone();
			pair[0].setParamVals(pair[1].getParamVals());
			ClipData clip = ((ClipDist) copy).getClipData();
			clip.setMinVal(copy.invCDF(0.2));
			assertEquals(0.2, clip.getMinProb(), 1e-6, copy.getClass().getSimpleName());
		}
		// The empirical case does the same by refitting the original to data ten times larger. The
		// copy must keep its clip at 15, with the unclipped empirical CDF at 15 as its
		// probability.
		EmpiricalClipDist empirical = new EmpiricalClipDist(new double[] { 10, 20, 30, 40 });
		empirical.getClipData().setMinVal(15);
		EmpiricalClipDist empiricalCopy = (EmpiricalClipDist) empirical.clone();
		empirical.fitSampleData(new double[] { 100, 200, 300, 400 }, FittingMethod.ProductMoments);
		assertEquals(15, empiricalCopy.invCDF(0), 1e-9);
		assertEquals(new EmpiricalDist(new double[] { 10, 20, 30, 40 }).getCDF(15),
				empiricalCopy.getClipData().getMinProb(), 1e-12);
	}

	@Test
	void aClipSetByProbabilityLiesAtTheUnclippedQuantile()
	{
		TriangClipDist triangle = new TriangClipDist(0, 10, 5);
		// A clip set by probability gets its value from the unclipped quantile, here the 0.2
		// quantile of the triangle (0, 10, 5).
		triangle.getClipData().setMinProb(0.2);
		assertEquals(new TriangDist(0, 10, 5).invCDF(0.2), triangle.getClipData().getMinVal(), 1e-9);
	}

	@Test
	void clipDataWithoutClipsOrDistribution()
	{
		// A fresh ClipData names no clip parameters. It takes a max clip by probability alone but
		// cannot give a value for it, because there is no distribution to invert. setZero with
		// CLIP_MAX removes only that clip.
		ClipData clip = new ClipData();
		assertEquals(0, clip.getClipParamNames().length);
		clip.setMaxProb(0.9);
		assertTrue(clip.hasMaxClip());
		assertEquals(0.9, clip.getMaxProb());
		assertTrue(Double.isNaN(clip.getMaxVal()), "no distribution to invert");
		clip.setZero(ClipData.CLIP_MAX);
		assertFalse(clip.hasMaxClip());
	}
}
