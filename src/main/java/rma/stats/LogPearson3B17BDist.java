package rma.stats;

/**
 * Log-Pearson Type III distribution with the Bulletin 17B frequency factors: the base-10
 * logarithm of the variable follows the Pearson3B17BDist of mean, stdv and skew (the moments of
 * the logs). Values at or below zero have no logarithm: their CDF and PDF are 0.
 */
public class LogPearson3B17BDist extends Pearson3B17BDist
{
	private static final double LN10 = Math.log(10.0);

	public LogPearson3B17BDist()
	{
		super();
	}

	public LogPearson3B17BDist(final double meanOfLog, final double stdvOfLog, final double skew)
	{
		super(meanOfLog, stdvOfLog, skew);
	}

	@Override
	public String getType()
	{
		return "LogPearson3B17B";
	}

	@Override
	public double getPDF(final double x)
	{
		if (x <= 0.0)
			return 0.0;
		// The Pearson3B17BDist of the logs, whose own CDF the density differentiates.
		return new Pearson3B17BDist(getMean(), getStdv(), getSkew()).getPDF(Math.log10(x)) / (x * LN10);
	}

	@Override
	public double getCDF(final double x)
	{
		if (x <= 0.0)
			return 0.0;
		return super.getCDF(Math.log10(x));
	}

	@Override
	public double invCDF(final double p)
	{
		return Math.pow(10.0, super.invCDF(p));
	}

	/**
	 * @return the one-sided confidence limit, at confidence a for n samples, of invCDF(p)
	 */
	@Override
	public double getConfidenceLimitInvCDF(final double p, final double a, final int n)
	{
		return Math.pow(10.0, super.getConfidenceLimitInvCDF(p, a, n));
	}

	/**
	 * @return the one-sided confidence limit, at confidence a for n samples, of the CDF at x
	 */
	@Override
	public double getConfidenceLimitCDF(final double x, final double a, final int n)
	{
		if (x <= 0.0)
			return 0.0;
		return super.getConfidenceLimitCDF(Math.log10(x), a, n);
	}
}
