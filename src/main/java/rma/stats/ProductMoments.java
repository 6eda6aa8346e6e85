package rma.stats;

/**
 * Sample product moments: mean, standard deviation (n-1 divisor), the bias-corrected skew
 * coefficient n sum(d^3) / ((n-1)(n-2) s^3), and the kurtosis (plain, not excess, from the
 * unbiased excess estimate plus 3).
 */
public class ProductMoments
{
	private final double _mean;
	private final double _stdv;
	private final double _skew;
	private final double _kurt;

	public ProductMoments(double[] x)
	{
		int n = x.length;
		double sum = 0.0;
		for (double v : x)
		{
			sum += v;
		}
		_mean = sum / n;
		double s2 = 0.0;
		double s3 = 0.0;
		double s4 = 0.0;
		for (double v : x)
		{
			double d = v - _mean;
			double d2 = d * d;
			s2 += d2;
			s3 += d2 * d;
			s4 += d2 * d2;
		}
		double var = s2 / (n - 1.0);
		_stdv = Math.sqrt(var);
		_skew = n * s3 / ((n - 1.0) * (n - 2.0) * var * _stdv);
		_kurt = n * (n + 1.0) * s4 / ((n - 1.0) * (n - 2.0) * (n - 3.0) * var * var)
				- 3.0 * (n - 1.0) * (n - 1.0) / ((n - 2.0) * (n - 3.0)) + 3.0;
	}

	public double getMean()
	{
		return _mean;
	}

	public double getStDv()
	{
		return _stdv;
	}

	public double getSkew()
	{
		return _skew;
	}

	public double getKurt()
	{
		return _kurt;
	}
}
