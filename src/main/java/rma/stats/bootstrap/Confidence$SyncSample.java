package rma.stats.bootstrap;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.RecursiveAction;

import rma.stats.ContDist;

/**
 * With numForks > 0 this task only spawns that many leaf tasks. Each leaf loops over replications
 * until convergence or maxIterations.
 */
class Confidence$SyncSample extends RecursiveAction {

	private static final long serialVersionUID = 3524889643976333282L;

	final Confidence outer;
	
	public Confidence$SyncSample(Confidence outer, int numForks) {
		 this.outer = outer;
		 _numForks = numForks;
	 }
	 
	 private int _numForks;

	 @Override
	 protected void compute() {

		 if (_numForks <= 0) {
			 /* now run the job */

			double[] sample = null; // only allocate memory once for the array sample
			ContDist dist = null; // only allocate memory once for the object ContDist
			// Each leaf owns its generator, so no Random is shared across threads.
			Random random = new Random(); // one generator per task

			int numOrdinates = Confidence.getHistograms(outer).length;

			// pre-allocate more memory
			// do not allocate the data array in the loop to improve
			// performance!
			sample = new double[Confidence.getSampleSize(outer)];

			try {
				// One distribution object per leaf, refitted on every pass and never shared
				// between threads.
				dist = (ContDist) Confidence.getDistribution(outer).getClass().getConstructor().newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}

			while (true) {
				// Checked before each replication. Leaves that pass this check together can push
				// the count slightly past maxIterations.
				if (Confidence.getIterations(outer).get() >= Confidence.getMaxIterations(outer) || Confidence.getConvergedFlag(outer).get())
					return;
				// Create a sample of the desired size
				for (int i = 0; i < Confidence.getSampleSize(outer); i++)
					sample[i] = Confidence.getDistribution(outer).invCDF(random.nextDouble());

				// Fit and evaluate distribution, for now one parameter set at a
				// time
				// only create the output class once before the loop	
				dist.fitSampleData(sample, Confidence.getFittingMethod(outer));

				// now get an observation of the population for comparing to the means inside the loop
				double testObservation = dist.invCDF(random.nextDouble());

				for (int j = 0; j < numOrdinates; j++) {
					double dd = Confidence.getInvCDFAt(outer, dist, j);

					// add the observation to the histogram; force each
					// data point to get inserted otherwise we get bias.
					Confidence.addObservation2(outer, j, dd);

					// increment the exceedance count if ordinate less than observation 
					// from the underlying distribution.
					if (testObservation > Confidence.getIndependentOrdinates(outer)[j])
						synchronized (outer) { Confidence.getExceedanceCounts(outer)[j]++; }
				}
				// Incremented only after every ordinate has received this replication's value.
				Confidence.getIterations(outer).incrementAndGet();
				// Every leaf rechecks all ordinates after each replication and overwrites the
				// shared flag.
				Confidence.getConvergedFlag(outer).set(Confidence.hasConverged(outer));
			}

		 }
		else {
			 List<Confidence$SyncSample> tasks = new ArrayList<>();
			 for (int t = 0; t < _numForks; t++)
				tasks.add(new Confidence$SyncSample(outer, 0));

			 // Blocks until all leaves have returned.
			 invokeAll(tasks);
		 }
	 }
}
