package rma.stats.bootstrap;

import java.util.concurrent.locks.Lock;

/**
 * Collects the outputs of the bootstrap resamples of an analysis and tells when they have
 * converged.
 */
public abstract class BootstrapAnalysisContainer
{
	/** Adds one resample's output. */
	public abstract void Update(bootstrapOutput output);

	/** Adds one resample's output, holding the given locks while shared state changes. */
	public abstract void UpdateSyncLock(bootstrapOutput output, Lock[] locks);

	/**
	 * Tests the container's histograms for convergence (see HistDist.testForConvergence).
	 * @param relError relative error wanted at the confidence limits
	 * @param zAlpha normal quantile of the confidence level
	 * @param lowerProb lowest confidence level
	 * @param upperProb highest confidence level
	 * @return true when every histogram has converged
	 */
	public abstract boolean CheckConvergenceSyncLock(double relError, double zAlpha, double lowerProb,
			double upperProb, Lock[] locks);
}
