package hec.math;

import rma.stats.SpecialFunctions;

/**
 * The standard normal distribution in exceedance form: getDistribution(z) is the probability
 * that a standard normal variate exceeds z, getDeviate(q) the deviate exceeded with probability q.
 */
public final class StandardNormal
{
	private static final double SQRT_2PI = Math.sqrt(2.0 * Math.PI);

	/** Acklam's rational approximation of the normal quantile */
	private static final double[] A = { -3.969683028665376e+01, 2.209460984245205e+02,
		-2.759285104469687e+02, 1.383577518672690e+02, -3.066479806614716e+01, 2.506628277459239e+00 };
	private static final double[] B = { -5.447609879822406e+01, 1.615858368580409e+02,
		-1.556989798598866e+02, 6.680131188771972e+01, -1.328068155288572e+01 };
	private static final double[] C = { -7.784894002430293e-03, -3.223964580411365e-01,
		-2.400758277161838e+00, -2.549732539343734e+00, 4.374664141464968e+00, 2.938163982698783e+00 };
	private static final double[] D = { 7.784695709041462e-03, 3.224671290700398e-01,
		2.445134137142996e+00, 3.754408661907416e+00 };
	private static final double P_LOW = 0.02425;

	private StandardNormal()
	{
	}

	/**
	 * @return the exceedance probability 1 - Phi(z)
	 */
	public static double getDistribution(double z)
	{
		if (Double.isNaN(z))
		{
			return Double.NaN;
		}
		// The upper tail of the normal is half the upper incomplete gamma Q(1/2, z^2/2).
		double q = 0.5 * (1.0 - SpecialFunctions.regIncompleteGamma(0.5, 0.5 * z * z));
		return z >= 0.0 ? q : 1.0 - q;
	}

	/**
	 * @return the deviate z whose exceedance probability is q; -Infinity for q &gt;= 1,
	 *  +Infinity for q &lt;= 0
	 */
	public static double getDeviate(double q)
	{
		if (Double.isNaN(q))
		{
			return Double.NaN;
		}
		if (q <= 0.0)
		{
			return Double.POSITIVE_INFINITY;
		}
		if (q >= 1.0)
		{
			return Double.NEGATIVE_INFINITY;
		}
		// non-exceedance probability p and its quantile by Acklam's approximation
		double p = 1.0 - q;
		double x;
		if (Math.min(p, q) < P_LOW)
		{
			double r = Math.sqrt(-2.0 * Math.log(Math.min(p, q)));
			x = (((((C[0] * r + C[1]) * r + C[2]) * r + C[3]) * r + C[4]) * r + C[5])
					/ ((((D[0] * r + D[1]) * r + D[2]) * r + D[3]) * r + 1.0);
			if (q < P_LOW)
			{
				x = -x;
			}
		}
		else
		{
			double s = p - 0.5;
			double r = s * s;
			x = (((((A[0] * r + A[1]) * r + A[2]) * r + A[3]) * r + A[4]) * r + A[5]) * s
					/ (((((B[0] * r + B[1]) * r + B[2]) * r + B[3]) * r + B[4]) * r + 1.0);
		}
		// one Halley step on the exceedance form brings it to full precision
		double e = getDistribution(x) - q;
		double u = -e * SQRT_2PI * Math.exp(0.5 * x * x);
		return x - u / (1.0 + 0.5 * x * u);
	}
}
