package rma.stats.bootstrap;

import hec.hecmath.computation.ComputationException;

import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.ContDist;
import rma.stats.LogPearson3Dist;
import rma.stats.NormalDist;

/**
 * Bootstrap confidence limits for quantiles. Each replication draws sampleSize values from the
 * distribution, refits a new instance of the same class and records its invCDF at every ordinate
 * into that ordinate's histogram. Replications repeat until the limits converge or maxIterations
 * is reached.
 */
public class Confidence {

	private ContDist distribution;
	private FittingMethod fittingMethod;
	private int sampleSize;
	private double[] probabilities;
	private double minProbability, maxProbability;
	private double[] ordinates;
	private double[] independentVariableOrdinates; // invCDF of the underlying distribution at each ordinate
	private double confidenceLevel, normalQuantile, relativeError;
	private int numReplications, maxIterations;
	private boolean applyTransform = true;
	private boolean overrideTransform = false;

	private Lock[] locks;
	private HistDist[] ordinateHistograms; // one per ordinate
	private AtomicInteger iterations = new AtomicInteger(0); // number of replications registered
	private AtomicBoolean converged = new AtomicBoolean(false); // convergence status

	private double[][] confidenceLimitCurves;
	private int[] exceedanceCounts;

	public double[] getOrdinates() {
		return ordinates;
	}

	public double[] getIndependentVariableOrdinates() {
		return independentVariableOrdinates;
	}

	public HistDist[] getOrdinateHistograms() {
		return ordinateHistograms;
	}

	public int getNumIter() {
		return iterations.get();
	}
	
	public boolean getConverge() {
		return converged.get();
	}

	public double[][] getConfidenceLimitCurves() throws ComputationException {
		return getConfidenceLimitCurves(true);
	}

	public double[][] getConfidenceLimitCurves(boolean applyTransform) throws ComputationException {
		// Recomputes when there are no curves yet or the transform flag changes. The whole
		// sampling run is repeated, not just the final lookup.
		if (confidenceLimitCurves == null || (this.applyTransform != applyTransform)) {
			this.applyTransform = applyTransform;
			computeConfidenceCurves(); // recompute for this method of computation 
		}
		return confidenceLimitCurves;
	}

	public Confidence(
			ContDist distribution,
			FittingMethod fittingMethod,
			int sampleSize,
			double[] probabilities,
			double[] ordinates,
			double confidenceLevel,
			double relativeError,
			int numReps,
			int maxIter) {

		this.distribution = distribution; // desired underlying distribution
		this.fittingMethod = fittingMethod; // fitting method
		this.sampleSize = sampleSize; // desired sample size
		this.probabilities = probabilities; // confidence levels desired, e.g., 0.05, 0.95
		this.ordinates = ordinates; // probabilities at which the curves are evaluated
		this.confidenceLevel = confidenceLevel; // e.g., 0.90
		this.relativeError = relativeError; // approx. relative error desired in estimate of confidence limit
		this.numReplications = numReps; // number of replications, e.g., 100
		this.maxIterations = maxIter; // max number of replications, e.g., 1000000. 
		// The ordinates array must be non-null by this point, because its length is read before
		// the null check below.
		exceedanceCounts = new int[this.ordinates.length];

		// Compute the values of the underlying distribution at the ordinates
		// These are used to assess the number of exceedances per ordinate.
		if (this.distribution != null && this.ordinates != null) {
			independentVariableOrdinates = new double[this.ordinates.length];
			for (int i = 0; i < this.ordinates.length; i++) {
				independentVariableOrdinates[i] = this.distribution.invCDF(this.ordinates[i]);
			}
		}
	}

	// driver method: computes the confidence curves; does nothing
	// if any of the parameters is invalid
	public void computeConfidenceCurves() throws ComputationException {

		// maxIterations must exceed numReplications, so the parallel phase has room to add
		// replications beyond the seed run.
		if (distribution == null || sampleSize <= 0 || probabilities == null
				|| ordinates == null || relativeError <= 0 || confidenceLevel >= 1.0
				|| numReplications <= 0 || maxIterations <= numReplications)
			return;

		// Two-sided normal quantile. For example, confidenceLevel 0.90 gives invCDF(0.95), about
		// 1.645.
		normalQuantile = new NormalDist().invCDF(0.5 + 0.5 * confidenceLevel); // parametric quantile

		double[] sample = null; // only need to create once
		ContDist dist = null;
		Random random = new Random(); // only need to create once

		int numBins = 50, maxNumBins = 10000; // only need these once
		int numOrdinates = ordinates.length;

		// pre-allocate more memory
		// do not allocate the data array in the loop to improve performance!
		double[][] data = new double[numOrdinates][numReplications];
		// The sample buffer is reused, and each replication overwrites all sampleSize entries.
		sample = new double[sampleSize];
		Arrays.fill(exceedanceCounts, 0); // counts belong to this run only
		for (int iter = 0; iter < numReplications; iter++) {

			// Create a sample of the desired size
			for (int i = 0; i < sampleSize; i++)
				sample[i] = distribution.invCDF(random.nextDouble());

			// Fit and evaluate distribution, for now one parameter set at a time
			try {
				// Needs a public no-argument constructor on the distribution's class. Every
				// replication fits a fresh instance.
				dist = (ContDist) distribution.getClass().getConstructor().newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dist.fitSampleData(sample, fittingMethod);

			// now get an observation of the population for comparing to the means inside the loop
			double testObservation = dist.invCDF(random.nextDouble());

			for (int j = 0; j < numOrdinates; j++) {
				data[j][iter] = invCDFAt(dist, j);

				// increment the exceedance count if ordinate less than observation 
				// from the underlying distribution.
				if (testObservation > independentVariableOrdinates[j])
					exceedanceCounts[j]++;
			}
		}

		// Range of the requested probabilities
		minProbability = probabilities[0];
		maxProbability = probabilities[0];
		for (double p : probabilities) {
			if (p > maxProbability)
				maxProbability = p;
			if (p < minProbability)
				minProbability = p;
		}

		// 	Create probablity histogram objects -- one per ordinate
		ordinateHistograms = new HistDist[numOrdinates];
		double minX; // min value
		double maxX; // max value

		for (int i = 0; i < numOrdinates; i++) {
			Arrays.sort(data[i]);
			minX = data[i][0];
			maxX = data[i][numReplications - 1];
			// Index of the minProbability quantile in the sorted data, e.g. 0.05 * 100 = 5. This
			// stays in range only while minProbability < 1.
			int it = (int) (minProbability * numReplications);
			// Targets a bin width of about relativeError * 0.2 of that quantile. With a quantile
			// of 10 and relativeError 0.05 the width is 0.1, so a range of 20 gives 200 bins. A
			// zero quantile makes the quotient infinite or NaN, which the int cast turns into
			// Integer.MAX_VALUE or 0.
			numBins = (int) ((maxX - minX) / (data[i][it] * relativeError * 0.2));
			// Bin count is clamped to the range 50 to 10000.
			numBins = Math.min(Math.max(numBins, 50), maxNumBins);
			// The histogram range is fixed from the seed replications' minimum and maximum.
			ordinateHistograms[i] = new HistDist(numBins, minX, maxX);
			ordinateHistograms[i].addObservations(data[i]);
		}

		// Counts the seed replications so the tasks' maxIterations cap includes them.
		iterations.set(numReplications);

		// parallel processing starts here
		locks = new Lock[numOrdinates];

		// One lock per ordinate, so tasks updating different histograms do not block each other.
		for (int i = 0; i < numOrdinates; i++)
			locks[i] = new ReentrantLock();

		// A previous run may have left this true, which would make every task exit at once.
		converged.set(false); // to make sure
		// Spawns one sampling task per processor. invoke blocks until all of them stop.
		new ForkJoinPool().invoke(new Confidence$SyncSample(this, Runtime.getRuntime().availableProcessors()));

		// Compute confidence curves from histograms for given probabilities and ordinates
		int numPrb = probabilities.length;
		// Rows follow probabilities and columns follow ordinates.
		confidenceLimitCurves = new double[numPrb][numOrdinates];
		for (int i = 0; i < numPrb; i++) {
			for (int j = 0; j < numOrdinates; j++)
				confidenceLimitCurves[i][j] = confidenceLimit(j, i);
		}
	}

	private double confidenceLimit(int ordinate, int probability) {
		// When either flag is set, the histogram quantile is returned directly. Otherwise it is
		// given as its probability under the underlying distribution.
		if (applyTransform || overrideTransform)
			return ordinateHistograms[ordinate].invCDF(probabilities[probability]);
		else
			return distribution.getCDF(ordinateHistograms[ordinate].invCDF(probabilities[probability])); // evaluate through the underlying distribution
	}

	private double invCDFAt(ContDist dist, int ordinate) {
		return dist.invCDF(ordinates[ordinate]);
	}

	private boolean addObservationLocked(int ordinate, double data) {
		boolean result;
		// once a thread gets here it should be the only one until it is done
		// with getting and releasing locks. A thread will block here until
		// a lock is available.
		locks[ordinate].lock();
		try {
			result = ordinateHistograms[ordinate].addObservation(data);
		} finally {
			locks[ordinate].unlock();
		}
		return result; // return the boolean result of addObservation
	}

	/**
	 * With no histograms this reports convergence, so sampling tasks stop.
	 */
	private boolean checkConvergence() {
		if (ordinateHistograms == null)
			return true;

		int numOrdinates = ordinateHistograms.length;

		// is convergence reached on all ordinates? if not stop here and return false
		for (int i = 0; i < numOrdinates; i++) {
			if (!isOrdinateConverged(i)) {
				return false;
			}
		}

		// if still here then it means we're there...
		return true;
	}

	/**
	 * Check histogram #ordinate for convergence based on the provided convergence 
	 * criteria.
	 * 
	 * @param ordinate index of the histogram to check
	 * @return true if converged and false otherwise
	 */
	private boolean isOrdinateConverged(int ordinate) {
		HistDist histogram = ordinateHistograms[ordinate];

		// we use a lock on the ordinate under investigation, but OK if 
		// histograms get updated for other ordinates
		locks[ordinate].lock();
		try {
			double value = histogram.invCDF(minProbability);
			double pdf = histogram.getPDF(value);
			// Asymptotic variance of a sample quantile, p(1-p)/(n f(x)^2). For example, p=0.05,
			// n=100, f=0.5 gives 0.0475/25 = 0.0019, and sError is about 0.0436.
			double sampleVariance = minProbability * (1.0 - minProbability) / (histogram.getNumObs() * pdf * pdf);

			double sError = Math.sqrt(sampleVariance);
			// Converged when the interval half-width, normalQuantile * sError, is within
			// relativeError/2 of the quantile. For example, 1.645 * 0.0436 / 2 ≈ 0.036 fails
			// against 0.025. Both the lowest and highest requested probabilities must pass.
			if (Math.abs(normalQuantile * sError / value) <= relativeError * 0.5) {
				value = histogram.invCDF(maxProbability);
				pdf = histogram.getPDF(value);
				sampleVariance = maxProbability * (1.0 - maxProbability) / (histogram.getNumObs() * pdf * pdf);
				sError = Math.sqrt(sampleVariance);
				if (Math.abs(normalQuantile * sError / value) <= relativeError * 0.5)
					return true;
			}
		} finally {
			locks[ordinate].unlock();
		}
		return false;
	}

	public static double[][] computeWithEmpirical(double[] data,
			double[] probabilities,
			int numReplications,
			double relativeError,
			double confidenceLevel) {

		return (double[][]) null;

	}

	public static void main(String[] args) throws ComputationException {
		
		int numCores = Runtime.getRuntime().availableProcessors();
		System.out.println("Processors: "+numCores);

		LogPearson3Dist dist = new LogPearson3Dist(3.031, 0.661, -0.87);

		long time = System.currentTimeMillis();

		double[] ordinates = new double[] { 0.001, 0.01, 0.1, 0.5, 0.9, 0.99, 0.999 };

		// set maximum limit of iterations to finite value
		Confidence conf = new Confidence(
				dist,
				FittingMethod.ProductMoments,
				80,
				new double[] { 0.05, 0.95 },
				ordinates,
				0.9, // confidence level
				0.05, // desired relative error
				100, // low number of replications to get started
				1000000); // maximum limit of iterations

		// Runs the full computation, because no curves exist yet.
		double[][] curves = conf.getConfidenceLimitCurves(true);

		double[] exceedance = conf.getExceedanceProbabilities();

		time = System.currentTimeMillis() - time;

		System.out.println("Compute Time(s): " + ((double) time) / 1000.0);

		System.out.println("Iterations     : " + conf.getNumIter());

		System.out.println("Time(ms)/iter  : " + ((double) time) / ((double) conf.getNumIter()));
		System.out.println("Probability,lower,mean,invcdf,upper");
		for (int i = 0; i < exceedance.length; i++) {			
			// write out the lower limit, one minus the exceedance fraction,
			// the inverse CDF and the upper limit
			System.out.println(ordinates[i] + "," + curves[0][i] + "," + (1.0 - exceedance[i]) + ',' + dist.invCDF(ordinates[i]) + "," + curves[1][i]);
		}

		System.out.println("done");
	}

	private double[] getExceedanceProbabilities() {
		double[] p = new double[ordinates.length];
		for (int i = 0; i < p.length; i++) {
			// Fraction of all replications, seed ones included, whose test observation exceeded
			// the ordinate's value.
			p[i] = (double) exceedanceCounts[i] / ordinateHistograms[i].getNumObs();
		}
		return p;
	}

	// accessors used by the sampling tasks

	static int getSampleSize(Confidence confidence) {
		// These static accessors give Confidence$SyncSample package-level access to private state.
		return confidence.sampleSize;
	}

	static HistDist[] getHistograms(Confidence confidence) {
		return confidence.ordinateHistograms;
	}

	static ContDist getDistribution(Confidence confidence) {
		return confidence.distribution;
	}

	static AtomicInteger getIterations(Confidence confidence) {
		return confidence.iterations;
	}

	static int getMaxIterations(Confidence confidence) {
		return confidence.maxIterations;
	}

	static AtomicBoolean getConvergedFlag(Confidence confidence) {
		return confidence.converged;
	}

	static FittingMethod getFittingMethod(Confidence confidence) {
		return confidence.fittingMethod;
	}

	static double getInvCDFAt(Confidence confidence, ContDist dist, int ordinate) {
		return confidence.invCDFAt(dist, ordinate);
	}

	static boolean addObservation2(Confidence confidence, int ordinate, double data) {
		return confidence.addObservationLocked(ordinate, data);
	}

	static double[] getIndependentOrdinates(Confidence confidence) {
		return confidence.independentVariableOrdinates;
	}

	static int[] getExceedanceCounts(Confidence confidence) {
		return confidence.exceedanceCounts;
	}

	static boolean hasConverged(Confidence confidence) {
		return confidence.checkConvergence();
	}
}
