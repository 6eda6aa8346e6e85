package rma.stats;

import java.util.Arrays;

/**
 * Sample L-moments (Hosking): l1, l2 and the L-skewness t3 = l3/l2, from the unbiased
 * probability-weighted moments b0, b1, b2 of the sorted sample.
 */
public class LinearMoments
{
	private final double _l1;
	private final double _l2;
	private final double _t3;

	public LinearMoments(double[] x)
	{
		double[] sorted = x.clone();
		Arrays.sort(sorted);
		int n = sorted.length;
		double b0 = 0.0;
		double b1 = 0.0;
		double b2 = 0.0;
		for (int i = 0; i < n; i++)
		{
			// i is the zero-based rank, so (i)/(n-1) is (j-1)/(n-1) for the one-based rank j
			b0 += sorted[i];
			b1 += sorted[i] * i / (n - 1.0);
			b2 += sorted[i] * i * (i - 1.0) / ((n - 1.0) * (n - 2.0));
		}
		b0 /= n;
		b1 /= n;
		b2 /= n;
		_l1 = b0;
		_l2 = 2.0 * b1 - b0;
		_t3 = (6.0 * b2 - 6.0 * b1 + b0) / _l2;
	}

	public double getL1()
	{
		return _l1;
	}

	public double getL2()
	{
		return _l2;
	}

	public double getT3()
	{
		return _t3;
	}
}
