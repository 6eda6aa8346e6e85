package hec.chart;

import java.util.Arrays;

import rma.util.RMAConst;

/**
 * Sorts data into bins of equal width, by a number of bins or by a bin size, between the data's
 * minimum and maximum unless limits are given. Missing values (NaN, infinite or undefined) are
 * left out. A value on a bin's upper edge goes to the next bin, except at the last edge. Values
 * outside the limits are counted in no bin, but stay in the data.
 */
public class Histogram
{
	/** a limit equal to this is not set */
	private static final double UNSET = -Float.MAX_VALUE;

	private final double[] _data;
	private final double[] _sorted;
	private double _min;
	private double _binSize;
	private int _numBins;
	private int[] _counts;

	/** @param nbins the number of bins between the data's minimum and maximum */
	public Histogram(double[] data, int nbins)
	{
		this(data, nbins, UNSET, UNSET);
	}

	/** @param binSize the width of the bins, from the data's minimum on */
	public Histogram(double[] data, double binSize)
	{
		this(data, 0, binSize, UNSET, UNSET);
	}

	/** @param nbins the number of bins between xmin and xmax */
	public Histogram(double[] data, int nbins, double xmin, double xmax)
	{
		_data = validValues(data);
		_sorted = _data.clone();
		Arrays.sort(_sorted);
		double[] range = range(xmin, xmax);
		_numBins = Math.max(1, nbins);
		_min = range[0];
		_binSize = (range[1] - range[0]) / _numBins;
		if (_binSize <= 0)
			_binSize = 1;
		count(range[1]);
	}

	/**
	 * @param nbins not used: the bin size decides the number of bins
	 * @param binSize the width of the bins, from xmin on
	 */
	public Histogram(double[] data, int nbins, double binSize, double xmin, double xmax)
	{
		_data = validValues(data);
		_sorted = _data.clone();
		Arrays.sort(_sorted);
		double[] range = range(xmin, xmax);
		_min = range[0];
		_binSize = binSize > 0 ? binSize : 1;
		_numBins = Math.max(1, (int) Math.ceil((range[1] - range[0]) / _binSize - 1e-9));
		count(range[1]);
	}

	private static double[] validValues(double[] data)
	{
		if (data == null)
			return new double[0];
		return Arrays.stream(data).filter(RMAConst::isValidValue).toArray();
	}

	/** @return the limits given, else those of the data */
	private double[] range(double xmin, double xmax)
	{
		double min = xmin == UNSET && _sorted.length > 0 ? _sorted[0] : xmin;
		double max = xmax == UNSET && _sorted.length > 0 ? _sorted[_sorted.length - 1] : xmax;
		if (min == UNSET)
			min = 0;
		if (max == UNSET || max < min)
			max = min;
		return new double[] {min, max};
	}

	/** @param max the upper limit, which the last bin holds */
	private void count(double max)
	{
		_counts = new int[_numBins];
		for (double v : _data)
		{
			if (v < _min || v > max)
				continue;
			int bin = (int) Math.floor((v - _min) / _binSize);
			_counts[Math.min(bin, _numBins - 1)]++;
		}
	}

	public int getNumBins()
	{
		return _numBins;
	}

	public double getBinSize()
	{
		return _binSize;
	}

	/** @return the data without the missing values, in their order */
	public double[] getData()
	{
		return _data;
	}

	public double[] getSortedData()
	{
		return _sorted;
	}

	public double[] getBinMinimums()
	{
		double[] mins = new double[_numBins];
		for (int i = 0; i < _numBins; i++)
			mins[i] = _min + i * _binSize;
		return mins;
	}

	public double[] getBinMaximums()
	{
		double[] maxs = new double[_numBins];
		for (int i = 0; i < _numBins; i++)
			maxs[i] = _min + (i + 1) * _binSize;
		return maxs;
	}

	public double[] getBinCenters()
	{
		double[] centers = new double[_numBins];
		for (int i = 0; i < _numBins; i++)
			centers[i] = _min + (i + 0.5) * _binSize;
		return centers;
	}

	public int[] getCounts()
	{
		return _counts;
	}

	/** @return each bin's share of all the data */
	public double[] getFrequencies()
	{
		double[] freq = new double[_numBins];
		for (int i = 0; i < _numBins; i++)
			freq[i] = _data.length == 0 ? 0 : (double) _counts[i] / _data.length;
		return freq;
	}

	/** @return the share of the data up to the end of each bin */
	public double[] getCumlativeFrequencies()
	{
		double[] freq = getFrequencies();
		for (int i = 1; i < _numBins; i++)
			freq[i] += freq[i - 1];
		return freq;
	}

	/**
	 * @return the plotting position (rank - a) / (n + 1 - a - b) of the rank-th smallest of the n
	 * values; a = b = 0 gives Weibull's rank / (n + 1)
	 */
	public double getPlottingPercentile(int rank, double a, double b)
	{
		return (rank - a) / (_data.length + 1 - a - b);
	}

	public double mean()
	{
		return Arrays.stream(_data).average().orElse(Double.NaN);
	}

	/** @return the sample standard deviation (n - 1) */
	public double stdDev()
	{
		int n = _data.length;
		if (n < 2)
			return Double.NaN;
		double mean = mean();
		double sum = 0;
		for (double v : _data)
			sum += (v - mean) * (v - mean);
		return Math.sqrt(sum / (n - 1));
	}
}
