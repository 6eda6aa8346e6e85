package hec.math;

/**
 * Standard normal distribution in exceedance form, as used by the Bulletin 17B Pearson III
 * distribution; hands on to {@link StandardNormal}.
 */
public final class StandardNormalExceedance
{
	private StandardNormalExceedance()
	{
	}

	/** @return the exceedance probability 1 - Phi(z) */
	public static double getDistribution(double z)
	{
		return StandardNormal.getDistribution(z);
	}

	/** @return the deviate whose exceedance probability is q */
	public static double getDeviate(double q)
	{
		return StandardNormal.getDeviate(q);
	}
}
