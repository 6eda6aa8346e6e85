package rma.stats.bootstrap;

/**
 * A histogram distribution over a fixed range [min, max] split into equal bins. Observations
 * outside the range are counted in a lower and an upper tail, each spread evenly between the
 * range end and the most extreme observation, so every observation counts.
 */
public class HistDist
{
	private final int[] _counts;
	private final double _min;
	private final double _max;
	private final double _width;
	private int _below;
	private int _above;
	private int _numObs;
	private double _obsMin = Double.POSITIVE_INFINITY;
	private double _obsMax = Double.NEGATIVE_INFINITY;
	private volatile boolean _converged;

	/**
	 * @param nBins number of bins (at least 1)
	 * @param min lower end of the binned range
	 * @param max upper end of the binned range; a range of zero width is widened slightly
	 */
	public HistDist(int nBins, double min, double max)
	{
		_counts = new int[Math.max(nBins, 1)];
		if (!(max > min))
		{
			double pad = min == 0.0 ? 1.0e-10 : Math.abs(min) * 1.0e-10;
			max = min + pad;
		}
		_min = min;
		_max = max;
		_width = (max - min) / _counts.length;
	}

	/**
	 * Adds one observation.
	 * @return true when it fell inside the binned range, false when it went into a tail (or was
	 *  NaN, which is not counted)
	 */
	public boolean addObservation(double x)
	{
		if (Double.isNaN(x))
		{
			return false;
		}
		_numObs++;
		_obsMin = Math.min(_obsMin, x);
		_obsMax = Math.max(_obsMax, x);
		if (x < _min)
		{
			_below++;
			return false;
		}
		if (x > _max)
		{
			_above++;
			return false;
		}
		_counts[Math.min((int) ((x - _min) / _width), _counts.length - 1)]++;
		return true;
	}

	public void addObservations(double[] x)
	{
		for (double v : x)
		{
			addObservation(v);
		}
	}

	public int getNumObs()
	{
		return _numObs;
	}

	/**
	 * @return the value below which the fraction p of the observations lie, interpolated
	 *  linearly within a bin; NaN when there are no observations
	 */
	public double invCDF(double p)
	{
		if (_numObs == 0 || Double.isNaN(p))
		{
			return Double.NaN;
		}
		double t = Math.min(Math.max(p, 0.0), 1.0) * _numObs;
		if (t < _below)
		{
			return _obsMin + (_min - _obsMin) * t / _below;
		}
		t -= _below;
		for (int i = 0; i < _counts.length; i++)
		{
			if (_counts[i] > 0 && t <= _counts[i])
			{
				return _min + _width * (i + t / _counts[i]);
			}
			t -= _counts[i];
		}
		if (_above > 0)
		{
			return _max + (_obsMax - _max) * Math.min(t / _above, 1.0);
		}
		return _max;
	}

	/**
	 * @return the density of the observations at x
	 */
	public double getPDF(double x)
	{
		if (_numObs == 0 || Double.isNaN(x))
		{
			return Double.NaN;
		}
		if (x < _min)
		{
			return _below > 0 && x >= _obsMin ? _below / (_numObs * (_min - _obsMin)) : 0.0;
		}
		if (x > _max)
		{
			return _above > 0 && x <= _obsMax ? _above / (_numObs * (_obsMax - _max)) : 0.0;
		}
		int i = Math.min((int) ((x - _min) / _width), _counts.length - 1);
		return _counts[i] / (_numObs * _width);
	}

	/**
	 * @return true once testForConvergence has found the histogram converged
	 */
	public boolean getConverged()
	{
		return _converged;
	}

	/**
	 * Tests the quantiles at the lowest and highest confidence level: each is converged when
	 * zAlpha times its standard error, sqrt(p(1-p)/(n f^2)) with f the density there, is within
	 * half the relative error of the quantile.
	 * @param relError relative error wanted
	 * @param zAlpha normal quantile of the confidence level
	 * @param lowerProb lowest confidence level
	 * @param upperProb highest confidence level
	 * @return true when both quantiles are converged (remembered for getConverged)
	 */
	public boolean testForConvergence(double relError, double zAlpha, double lowerProb, double upperProb)
	{
		boolean converged = isQuantileConverged(lowerProb, relError, zAlpha)
				&& isQuantileConverged(upperProb, relError, zAlpha);
		if (converged)
		{
			_converged = true;
		}
		return converged;
	}

	private boolean isQuantileConverged(double p, double relError, double zAlpha)
	{
		double value = invCDF(p);
		double pdf = getPDF(value);
		double sError = Math.sqrt(p * (1.0 - p) / (_numObs * pdf * pdf));
		return Math.abs(zAlpha * sError / value) <= relError * 0.5;
	}
}
