/*
 * Builds histograms from a sample of eight real values plus a NaN and Const.UNDEFINED_DOUBLE, and
 * checks bins, counts, frequencies, moments and plotting positions against hand-worked numbers.
 */
package hec.chart;

import static org.junit.jupiter.api.Assertions.*;

import hec.lang.Const;

import org.junit.jupiter.api.Test;

class HistogramTest
{
	/**
	 * The eight valid values sum to 31, so the mean is 31/8 = 3.875. Their squared deviations sum
	 * to 52.875, and 52.875/7 has a root of about 2.748, the asserted n−1 standard deviation.
	 */
	static final double[] DATA = {3, 1, 4, 1, 5, 9, 2, 6, Double.NaN, Const.UNDEFINED_DOUBLE};

	@Test
	void binsByCountLeaveMissingValuesOutAndCountTheMaximumInTheLastBin()
	{
		Histogram h = new Histogram(DATA, 4);
		assertEquals(8, h.getData().length);
		assertArrayEquals(new double[] {1, 1, 2, 3, 4, 5, 6, 9}, h.getSortedData());
		// The span 9 − 1 = 8 split into 4 bins gives a bin size of 2.
		assertEquals(2.0, h.getBinSize());
		assertArrayEquals(new double[] {1, 3, 5, 7}, h.getBinMinimums());
		assertArrayEquals(new double[] {3, 5, 7, 9}, h.getBinMaximums());
		assertArrayEquals(new double[] {2, 4, 6, 8}, h.getBinCenters());
		// 3 on the edge of bins 0 and 1 goes up; 9 is the last edge and stays in the last bin
		assertArrayEquals(new int[] {3, 2, 2, 1}, h.getCounts());
		assertArrayEquals(new double[] {3 / 8.0, 2 / 8.0, 2 / 8.0, 1 / 8.0}, h.getFrequencies());
		// Running sums of the counts 3, 2, 2 and 1 over 8 values give 3/8, 5/8, 7/8 and 1.
		assertArrayEquals(new double[] {3 / 8.0, 5 / 8.0, 7 / 8.0, 1}, h.getCumlativeFrequencies(), 1e-12);
		assertEquals(3.875, h.mean());
		assertEquals(2.748376, h.stdDev(), 1e-6);
	}

	@Test
	void binSizeDecidesTheNumberOfBinsAndLimitsCutTheCounts()
	{
		// A bin size of 3 over the span of 8 needs 3 bins: 1, 1, 2 and 3, then 4, 5 and 6, then 9.
		Histogram h = new Histogram(DATA, 3.0);
		assertEquals(3, h.getNumBins());
		assertArrayEquals(new int[] {4, 3, 1}, h.getCounts());

		h = new Histogram(DATA, 99, 2.5, 0, 5);
		assertEquals(2, h.getNumBins());
		assertArrayEquals(new int[] {3, 3}, h.getCounts(), "6 and 9 lie beyond the maximum");
		// All eight valid values stay in the data, so the limits cut only the counts.
		assertEquals(8, h.getData().length);

		h = new Histogram(DATA, 2, 2, 6);
		// The values 2 and 3 fill the first bin and 4, 5 and 6 the second, so 6, the value on the
		// top limit, is counted.
		assertArrayEquals(new int[] {2, 3}, h.getCounts());
	}

	@Test
	void plottingPositions()
	{
		Histogram h = new Histogram(DATA, 4);
		// With both constants 0, rank 1 of 8 values gives 1/(8+1). The next check fits (i − a)/(n
		// + 1 − a − b), which is 7.6/8.2 for rank 8.
		assertEquals(1 / 9.0, h.getPlottingPercentile(1, 0, 0), 1e-12);
		// Cunnane: a = b = 0.4
		assertEquals((8 - 0.4) / (8 + 0.2), h.getPlottingPercentile(8, 0.4, 0.4), 1e-12);
	}
}
