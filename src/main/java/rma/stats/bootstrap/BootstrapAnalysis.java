package rma.stats.bootstrap;

import hec.hecmath.computation.ComputationException;
import hec.math.StandardNormal;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.ContDist;

/**
 * A parametric bootstrap of a distribution: each resample draws sampleSize values from the
 * distribution, fits a fresh instance of the same class to them with the fitting method, and
 * hands the fitted distribution to processBootstrap. initalize runs the first minIter resamples
 * and builds the container; compute then adds resamples on all processors until the container's
 * histograms converge or maxIter resamples are done.
 */
public abstract class BootstrapAnalysis
{
	protected ContDist _dist;
	protected FittingMethod _fittingMethod;
	protected int _sampleSize;
	/** confidence levels of the limits, e.g. 0.05 and 0.95 */
	protected double[] _confidenceLimitValues;
	/** non-exceedance probabilities at which quantiles are taken */
	protected double[] _probabilityOrdinates;
	/** the confidence level of the convergence test; also the fraction at which the seed
	 * resamples are read to size the histogram bins */
	protected double _minConfLimit;
	/** two-sided normal quantile of _minConfLimit */
	protected double _zAlpha;
	protected double _relError;
	protected int _minIter;
	protected int _maxIter;
	protected Random _rnd = new Random();
	/** one lock per probability ordinate (at least one) */
	protected Lock[] _BootstrapLocks;

	private final AtomicInteger _numIter = new AtomicInteger(0);

	/**
	 * @param dist the distribution resampled
	 * @param fittingMethod how each resample is fitted
	 * @param sampleSize values per resample
	 * @param confidenceLevels confidence levels of the limits, e.g. 0.05 and 0.95
	 * @param probabilityOrdinates non-exceedance probabilities of the quantiles
	 * @param confidenceLevel confidence level of the convergence test, e.g. 0.9
	 * @param relError relative error wanted at the confidence limits
	 * @param minIter resamples taken before convergence is tested
	 * @param maxIter most resamples
	 */
	public BootstrapAnalysis(ContDist dist, FittingMethod fittingMethod, int sampleSize, double[] confidenceLevels,
			double[] probabilityOrdinates, double confidenceLevel, double relError, int minIter, int maxIter)
	{
		_dist = dist;
		_fittingMethod = fittingMethod;
		_sampleSize = sampleSize;
		_confidenceLimitValues = confidenceLevels;
		_probabilityOrdinates = probabilityOrdinates;
		_minConfLimit = confidenceLevel;
		_zAlpha = StandardNormal.getDeviate(0.5 - 0.5 * confidenceLevel);
		_relError = relError;
		_minIter = minIter;
		_maxIter = maxIter;
		int numLocks = probabilityOrdinates == null ? 1 : Math.max(1, probabilityOrdinates.length);
		_BootstrapLocks = new Lock[numLocks];
		for (int i = 0; i < numLocks; i++)
		{
			_BootstrapLocks[i] = new ReentrantLock();
		}
	}

	/**
	 * @return the output of one resample's fitted distribution
	 */
	public abstract bootstrapOutput processBootstrap(ContDist dist);

	/**
	 * Like processBootstrap, for use from several threads at once.
	 */
	public abstract bootstrapOutput processBootstrapSyncLock(ContDist dist);

	/**
	 * Runs the first minIter resamples.
	 * @return the container seeded with them, or null when a setting is not valid
	 */
	public abstract BootstrapAnalysisContainer initalize() throws ComputationException;

	/**
	 * Draws one resample from the distribution and fits a new instance of its class to it.
	 * @return the fitted distribution
	 */
	public ContDist computeBootstrap()
	{
		double[] sample = new double[_sampleSize];
		for (int i = 0; i < _sampleSize; i++)
		{
			sample[i] = _dist.invCDF(_rnd.nextDouble());
		}
		ContDist fitted;
		try
		{
			fitted = _dist.getClass().getConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			fitted = (ContDist) _dist.clone();
		}
		fitted.fitSampleData(sample, _fittingMethod);
		return fitted;
	}

	/**
	 * Runs the analysis: initalize, then resamples on all processors until the container reports
	 * convergence or maxIter resamples are done.
	 * @return the container with all resamples
	 * @throws ComputationException when a setting is not valid or a resample fails
	 */
	public BootstrapAnalysisContainer compute() throws ComputationException
	{
		final BootstrapAnalysisContainer container = initalize();
		if (container == null)
		{
			throw new ComputationException("Bootstrap analysis settings are not valid.");
		}
		_numIter.set(_minIter);
		double lower = Double.POSITIVE_INFINITY;
		double upper = Double.NEGATIVE_INFINITY;
		for (double p : _confidenceLimitValues)
		{
			lower = Math.min(lower, p);
			upper = Math.max(upper, p);
		}
		final double lowerProb = lower;
		final double upperProb = upper;
		final AtomicBoolean converged = new AtomicBoolean(false);
		final AtomicInteger started = new AtomicInteger(_minIter);
		int numThreads = Runtime.getRuntime().availableProcessors();
		ExecutorService pool = Executors.newFixedThreadPool(numThreads);
		try
		{
			List<Future<?>> tasks = new ArrayList<>();
			for (int t = 0; t < numThreads; t++)
			{
				tasks.add(pool.submit(() -> {
					while (!converged.get() && started.incrementAndGet() <= _maxIter)
					{
						bootstrapOutput output = processBootstrapSyncLock(computeBootstrap());
						container.UpdateSyncLock(output, _BootstrapLocks);
						_numIter.incrementAndGet();
						if (container.CheckConvergenceSyncLock(_relError, _zAlpha, lowerProb, upperProb, _BootstrapLocks))
						{
							converged.set(true);
						}
					}
				}));
			}
			for (Future<?> task : tasks)
			{
				task.get();
			}
		}
		catch (ExecutionException e)
		{
			throw new ComputationException("Bootstrap resample failed: " + e.getCause(), e.getCause());
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			throw new ComputationException("Bootstrap analysis interrupted.", e);
		}
		finally
		{
			pool.shutdownNow();
		}
		return container;
	}

	/**
	 * @return the number of resamples done
	 */
	public int getNumIter()
	{
		return _numIter.get();
	}
}
