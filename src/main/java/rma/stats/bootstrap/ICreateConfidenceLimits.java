package rma.stats.bootstrap;

/**
 * A bootstrap result that gives confidence limits of quantiles.
 */
public interface ICreateConfidenceLimits
{
	/**
	 * @param probabilities the confidence levels, e.g. 0.05 and 0.95
	 * @return one ConfidenceLimit per probability ordinate
	 */
	ConfidenceLimit[] CreateConfidenceLimits(double[] probabilities);

	/**
	 * @return the limit curves, one row per confidence level and one column per ordinate
	 */
	double[][] getConfidenceLimitCurves();

	/**
	 * @return the probability ordinates of the curves' columns
	 */
	double[] getOrdinates();

	/** Prints the confidence limits at the given levels. */
	void WriteToConsole(double[] confidenceLevels);
}
