package rma.stats;

import rma.stats.AbstractContDist.FittingMethod;

/**
 * The distributions that a histogram can be fitted with. Each is named as its distribution's
 * getType.
 */
public enum DistributionTypes
{
	LOGPEARSONIII
	{
		@Override
		public ContDist getInstance()
		{
			return new LogPearson3Dist();
		}
	},
	LOGNORMAL
	{
		@Override
		public ContDist getInstance()
		{
			return new LogNormalDist();
		}
	},
	EMPIRICAL
	{
		@Override
		public ContDist getInstance()
		{
			return new EmpiricalDist();
		}
	};

	/** @return a new distribution of this type, with default parameters */
	public abstract ContDist getInstance();

	/** @return a new distribution of this type fitted to the data with the method */
	public ContDist getInstance(double[] data, FittingMethod method)
	{
		ContDist dist = getInstance();
		dist.fitSampleData(data, method);
		return dist;
	}

	@Override
	public String toString()
	{
		return getInstance().getType();
	}
}
