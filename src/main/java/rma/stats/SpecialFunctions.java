package rma.stats;

/**
 * Special functions used by the distributions: the gamma function and its relatives, the beta
 * function, the regularized incomplete gamma and beta functions, and Hosking's reduced variate
 * t(x) with its inverse.
 */
public final class SpecialFunctions
{
	private static final double EPS = 1.0e-15;
	private static final double TINY = 1.0e-300;
	private static final int MAX_ITER = 10000000;

	/** Lanczos coefficients, g = 7, n = 9 */
	private static final double LANCZOS_G = 7.0;
	private static final double[] LANCZOS = {
		0.99999999999980993, 676.5203681218851, -1259.1392167224028, 771.32342877765313,
		-176.61502916214059, 12.507343278686905, -0.13857109526572012, 9.9843695780195716e-6,
		1.5056327351493116e-7 };

	private SpecialFunctions()
	{
	}

	/**
	 * @return the gamma function of x (Lanczos approximation, reflection below 0.5)
	 */
	public static double gamma(double x)
	{
		if (x < 0.5)
		{
			// Gamma(x) Gamma(1-x) = pi / sin(pi x); poles at 0, -1, -2, ...
			if (x == Math.rint(x))
			{
				return Double.NaN;
			}
			return Math.PI / (Math.sin(Math.PI * x) * gamma(1.0 - x));
		}
		if (x > 171.7)
		{
			return Double.POSITIVE_INFINITY;
		}
		return Math.exp(logGamma(x));
	}

	/**
	 * @return the natural log of the absolute value of the gamma function of x
	 */
	public static double logGamma(double x)
	{
		if (x < 0.5)
		{
			if (x == Math.rint(x))
			{
				return Double.POSITIVE_INFINITY;
			}
			return Math.log(Math.PI / Math.abs(Math.sin(Math.PI * x))) - logGamma(1.0 - x);
		}
		double z = x - 1.0;
		double sum = LANCZOS[0];
		for (int i = 1; i < LANCZOS.length; i++)
		{
			sum += LANCZOS[i] / (z + i);
		}
		double t = z + LANCZOS_G + 0.5;
		return 0.5 * Math.log(2.0 * Math.PI) + (z + 0.5) * Math.log(t) - t + Math.log(sum);
	}

	/**
	 * @return the beta function B(a,b) = Gamma(a) Gamma(b) / Gamma(a+b)
	 */
	public static double beta(double a, double b)
	{
		if (a > 0.0 && b > 0.0)
		{
			return Math.exp(logGamma(a) + logGamma(b) - logGamma(a + b));
		}
		return gamma(a) * gamma(b) / gamma(a + b);
	}

	/**
	 * @return the digamma function, the derivative of log Gamma(x)
	 */
	public static double digamma(double x)
	{
		if (x <= 0.0)
		{
			if (x == Math.rint(x))
			{
				return Double.NaN;
			}
			// psi(1-x) - psi(x) = pi cot(pi x)
			return digamma(1.0 - x) - Math.PI / Math.tan(Math.PI * x);
		}
		double result = 0.0;
		while (x < 10.0)
		{
			result -= 1.0 / x;
			x += 1.0;
		}
		double f = 1.0 / (x * x);
		return result + Math.log(x) - 0.5 / x
				- f * (1.0 / 12 - f * (1.0 / 120 - f * (1.0 / 252 - f * (1.0 / 240 - f / 132))));
	}

	/**
	 * @return the trigamma function, the second derivative of log Gamma(x)
	 */
	public static double trigamma(double x)
	{
		if (x <= 0.0)
		{
			if (x == Math.rint(x))
			{
				return Double.NaN;
			}
			// psi1(1-x) + psi1(x) = pi^2 / sin^2(pi x)
			double s = Math.sin(Math.PI * x);
			return -trigamma(1.0 - x) + Math.PI * Math.PI / (s * s);
		}
		double result = 0.0;
		while (x < 10.0)
		{
			result += 1.0 / (x * x);
			x += 1.0;
		}
		double f = 1.0 / (x * x);
		return result + 1.0 / x + f / 2.0
				+ f / x * (1.0 / 6 - f * (1.0 / 30 - f * (1.0 / 42 - f / 30)));
	}

	/**
	 * @return the regularized lower incomplete gamma function P(a,x)
	 */
	public static double regIncompleteGamma(double a, double x)
	{
		if (Double.isNaN(a) || Double.isNaN(x) || a <= 0.0)
		{
			return Double.NaN;
		}
		if (x <= 0.0)
		{
			return 0.0;
		}
		if (x == Double.POSITIVE_INFINITY)
		{
			return 1.0;
		}
		if (x < a + 1.0)
		{
			return gammaSeries(a, x);
		}
		return 1.0 - gammaContinuedFraction(a, x);
	}

	/** P(a,x) by its series, for x &lt; a+1 */
	private static double gammaSeries(double a, double x)
	{
		double ap = a;
		double del = 1.0 / a;
		double sum = del;
		for (int n = 0; n < MAX_ITER; n++)
		{
			ap += 1.0;
			del *= x / ap;
			sum += del;
			if (Math.abs(del) < Math.abs(sum) * EPS)
			{
				break;
			}
		}
		return sum * Math.exp(-x + a * Math.log(x) - logGamma(a));
	}

	/** Q(a,x) = 1 - P(a,x) by its continued fraction (modified Lentz), for x &gt;= a+1 */
	private static double gammaContinuedFraction(double a, double x)
	{
		double b = x + 1.0 - a;
		double c = 1.0 / TINY;
		double d = 1.0 / b;
		double h = d;
		for (int i = 1; i < MAX_ITER; i++)
		{
			double an = -i * (i - a);
			b += 2.0;
			d = an * d + b;
			if (Math.abs(d) < TINY)
			{
				d = TINY;
			}
			c = b + an / c;
			if (Math.abs(c) < TINY)
			{
				c = TINY;
			}
			d = 1.0 / d;
			double del = d * c;
			h *= del;
			if (Math.abs(del - 1.0) < EPS)
			{
				break;
			}
		}
		return Math.exp(-x + a * Math.log(x) - logGamma(a)) * h;
	}

	/**
	 * @return the regularized incomplete beta function I_x(a,b)
	 */
	public static double regIncompleteBeta(double a, double b, double x)
	{
		if (Double.isNaN(a) || Double.isNaN(b) || Double.isNaN(x) || a <= 0.0 || b <= 0.0)
		{
			return Double.NaN;
		}
		if (x <= 0.0)
		{
			return 0.0;
		}
		if (x >= 1.0)
		{
			return 1.0;
		}
		double front = Math.exp(logBetaPrefix(a, b, x));
		// The continued fraction converges fast for x below (a+1)/(a+b+2); the symmetry
		// I_x(a,b) = 1 - I_(1-x)(b,a) covers the rest.
		if (x < (a + 1.0) / (a + b + 2.0))
		{
			return front * betaContinuedFraction(a, b, x) / a;
		}
		return 1.0 - front * betaContinuedFraction(b, a, 1.0 - x) / b;
	}

	/**
	 * @return log(x^a (1-x)^b / B(a,b)); for large a and b through Stirling's series, written
	 *  around x0 = a/(a+b) so that the large terms cancel exactly
	 */
	private static double logBetaPrefix(double a, double b, double x)
	{
		if (a < 10.0 || b < 10.0)
		{
			return logGamma(a + b) - logGamma(a) - logGamma(b) + a * Math.log(x) + b * Math.log1p(-x);
		}
		double d = x * (a + b) - a;
		return a * Math.log1p(d / a) + b * Math.log1p(-d / b) + 0.5 * Math.log(a * b / (a + b))
				- 0.5 * Math.log(2.0 * Math.PI) + stirlingCorrection(a + b) - stirlingCorrection(a)
				- stirlingCorrection(b);
	}

	/** @return log Gamma(z) - ((z-1/2) log z - z + log(2 pi)/2), for z &gt;= 10 */
	private static double stirlingCorrection(double z)
	{
		double z2 = z * z;
		return (1.0 / 12.0 - (1.0 / 360.0 - 1.0 / (1260.0 * z2)) / z2) / z;
	}

	/** Continued fraction of the incomplete beta function (modified Lentz) */
	private static double betaContinuedFraction(double a, double b, double x)
	{
		double qab = a + b;
		double qap = a + 1.0;
		double qam = a - 1.0;
		double c = 1.0;
		double d = 1.0 - qab * x / qap;
		if (Math.abs(d) < TINY)
		{
			d = TINY;
		}
		d = 1.0 / d;
		double h = d;
		for (int m = 1; m < MAX_ITER; m++)
		{
			int m2 = 2 * m;
			double aa = m * (b - m) * x / ((qam + m2) * (a + m2));
			d = 1.0 + aa * d;
			if (Math.abs(d) < TINY)
			{
				d = TINY;
			}
			c = 1.0 + aa / c;
			if (Math.abs(c) < TINY)
			{
				c = TINY;
			}
			d = 1.0 / d;
			h *= d * c;
			aa = -(a + m) * (qab + m) * x / ((a + m2) * (qap + m2));
			d = 1.0 + aa * d;
			if (Math.abs(d) < TINY)
			{
				d = TINY;
			}
			c = 1.0 + aa / c;
			if (Math.abs(c) < TINY)
			{
				c = TINY;
			}
			d = 1.0 / d;
			double del = d * c;
			h *= del;
			if (Math.abs(del - 1.0) < EPS)
			{
				break;
			}
		}
		return h;
	}

	/**
	 * @return the (non-regularized) incomplete beta function B_x(a,b) = I_x(a,b) B(a,b)
	 */
	public static double incompleteBeta(double a, double b, double x)
	{
		return regIncompleteBeta(a, b, x) * beta(a, b);
	}

	/**
	 * Hosking's reduced variate of the GEV, generalized Pareto, generalized logistic and Kappa
	 * distributions.
	 * @return (1 - shape (x-loctn)/scale)^(1/shape), or exp(-(x-loctn)/scale) when shape is 0
	 */
	public static double t(double loctn, double scale, double shape, double x)
	{
		double y = (x - loctn) / scale;
		if (shape == 0.0)
		{
			return Math.exp(-y);
		}
		return Math.exp(Math.log1p(-shape * y) / shape);
	}

	/**
	 * Inverse of {@link #t(double, double, double, double)}.
	 * @return loctn + scale (1 - y^shape)/shape, or loctn - scale ln(y) when shape is 0
	 */
	public static double tInv(double loctn, double scale, double shape, double y)
	{
		double logY = Math.log(y);
		if (shape == 0.0)
		{
			return loctn - scale * logY;
		}
		return loctn - scale * Math.expm1(shape * logY) / shape;
	}
}
