package hec.math;

import rma.stats.SpecialFunctions;

/**
 * Pearson Type III frequency factors, as used by the Bulletin 17B Pearson III distribution:
 * getDeviate(w, skew) is the standardized Pearson III variate K at the same non-exceedance
 * probability as the standard normal deviate w, and getNormalDeviate(K, skew) its inverse.
 * They are exact through the gamma distribution (shape 4/skew^2); for |skew| below 0.01 the
 * Wilson-Hilferty transform is used, and for |skew| below 1e-5 the normal deviate itself.
 */
public final class PearsonIIIFrequencyFactors
{
	private static final double ZERO_SKEW = 1.0e-5;
	private static final double SMALL_SKEW = 0.01;

	private PearsonIIIFrequencyFactors()
	{
	}

	/**
	 * @param w standard normal deviate
	 * @param skew skew coefficient
	 * @return the Pearson III frequency factor K with the same non-exceedance probability as w
	 */
	public static double getDeviate(double w, double skew)
	{
		if (Math.abs(skew) < ZERO_SKEW)
		{
			return w;
		}
		if (Math.abs(skew) < SMALL_SKEW)
		{
			double h = 1.0 + skew * w / 6.0 - skew * skew / 36.0;
			return 2.0 / skew * (h * h * h - 1.0);
		}
		double alpha = 4.0 / (skew * skew);
		// For negative skew the mirrored variable is gamma distributed, so the gamma quantile is
		// taken at the exceedance probability; K = (G - alpha) * skew / 2 covers both signs.
		double p = skew > 0.0 ? 1.0 - StandardNormal.getDistribution(w) : StandardNormal.getDistribution(w);
		double g = inverseRegIncompleteGamma(alpha, p);
		return (g - alpha) * skew / 2.0;
	}

	/**
	 * @param k standardized Pearson III variate (frequency factor)
	 * @param skew skew coefficient
	 * @return the standard normal deviate with the same non-exceedance probability as k
	 */
	public static double getNormalDeviate(double k, double skew)
	{
		if (Math.abs(skew) < ZERO_SKEW)
		{
			return k;
		}
		if (Math.abs(skew) < SMALL_SKEW)
		{
			double h = 1.0 + skew * k / 2.0;
			if (h <= 0.0)
			{
				return skew > 0.0 ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
			}
			return 6.0 / skew * (Math.cbrt(h) - 1.0) + skew / 6.0;
		}
		double alpha = 4.0 / (skew * skew);
		double g = alpha + 2.0 * k / skew;
		double pGamma = SpecialFunctions.regIncompleteGamma(alpha, Math.max(g, 0.0));
		// positive skew: P is the non-exceedance probability; negative skew: P is the exceedance
		return skew > 0.0 ? StandardNormal.getDeviate(1.0 - pGamma) : StandardNormal.getDeviate(pGamma);
	}

	/**
	 * @return x with P(a, x) = p, by Halley steps from a Wilson-Hilferty start
	 */
	private static double inverseRegIncompleteGamma(double a, double p)
	{
		if (p <= 0.0)
		{
			return 0.0;
		}
		if (p >= 1.0)
		{
			return Double.POSITIVE_INFINITY;
		}
		double lga = SpecialFunctions.logGamma(a);
		double x;
		if (a > 1.0)
		{
			double z = StandardNormal.getDeviate(1.0 - p);
			double h = 1.0 - 1.0 / (9.0 * a) + z / (3.0 * Math.sqrt(a));
			x = Math.max(1.0e-3, a * h * h * h);
		}
		else
		{
			double t = 1.0 - a * (0.253 + a * 0.12);
			x = p < t ? Math.pow(p / t, 1.0 / a) : 1.0 - Math.log(1.0 - (p - t) / (1.0 - t));
		}
		for (int i = 0; i < 100; i++)
		{
			if (x <= 0.0)
			{
				return 0.0;
			}
			double err = SpecialFunctions.regIncompleteGamma(a, x) - p;
			double density = Math.exp((a - 1.0) * Math.log(x) - x - lga);
			if (density == 0.0)
			{
				break;
			}
			double u = err / density;
			double step = u / (1.0 - 0.5 * Math.min(1.0, u * ((a - 1.0) / x - 1.0)));
			x -= step;
			if (x <= 0.0)
			{
				x = 0.5 * (x + step);
			}
			if (Math.abs(step) < 1.0e-12 * x)
			{
				break;
			}
		}
		return x;
	}
}
