package rma.stats.bootstrap;

import hec.hecmath.computation.ComputationException;

import java.util.Arrays;

import rma.stats.AbstractContDist;
import rma.stats.ContDist;

/**
 * Internal class for use with the BootstrapRun class.  
 * This class implements both the BootstrapAnalysis and the ConfidenceAnalysis, for use in situations where 
 * both confidence limits and the credible intervals for the exceedence probabilities are desired. 
	
 */
public class CombinedAnalysis extends BootstrapAnalysis{ 
	
	/**
	 * When left null, initalize derives 40 edges from the first minIter samples. Supplied edges
	 * are sorted and then used as given.
	 */
	private double[] binEdges = null;
	/**
	 * Chooses edges evenly spaced in log10 of the value instead of in the value. It is only read
	 * when no edges are supplied.
	 */
	private boolean logSpaced = false; 
		
	/**
	 * Create a CombinedAnalysis object with the given distribution, fitting method, sample size, 
	 * quantiles at which the credible interval should be computed, confidence limits to compute, z statistic for 
	 * the confidence limit credible interval, desired relative error for the credible intervals, 
	 * minimum number of bootsrapping iterations to complete prior to checking convergence, and 
	 * maximum number of iterations to perform.
	 */
	public CombinedAnalysis(ContDist dist, AbstractContDist.FittingMethod fm, int sampSize, double[] quantiles,
			double[] confBounds, double alpha, double relError, int minIter, int maxIter){ 
		super(dist,fm, sampSize,quantiles, confBounds, alpha, relError, minIter,maxIter); 
	}
	
	/**
	 * Create a CombinedAnalysis object with the given bin edges, distribution, fitting method, sample size, 
	 * quantiles at which the credible interval should be computed, confidence limits to compute, z statistic for 
	 * the confidence limit credible interval, desired relative error for the credible intervals, 
	 * minimum number of bootsrapping iterations to complete prior to checking convergence, and 
	 * maximum number of iterations to perform.
	 */
	public CombinedAnalysis(double[] binEdges, ContDist dist, AbstractContDist.FittingMethod fm, int sampSize, double[] quantiles,
			double[] confBounds, double alpha, double relError, int minIter, int maxIter){
		this(dist,fm, sampSize,quantiles, confBounds, alpha, relError, minIter,maxIter); 
		this.binEdges = binEdges;
	}
	
	/**
	 * Create a CombinedAnalysis object with the given histogram type, distribution, fitting method, sample size, 
	 * quantiles at which the credible interval should be computed, confidence limits to compute, z statistic for 
	 * the confidence limit credible interval, desired relative error for the credible intervals, 
	 * minimum number of bootsrapping iterations to complete prior to checking convergence, and 
	 * maximum number of iterations to perform.
	 */
	public CombinedAnalysis(boolean logSpaced, ContDist dist, AbstractContDist.FittingMethod fm, int sampSize, double[] quantiles,
			double[] confBounds, double alpha, double relError, int minIter, int maxIter){
		this(dist,fm, sampSize,quantiles, confBounds, alpha, relError, minIter,maxIter); 
		this.logSpaced = logSpaced;
	}

	/**
	 * Create a CombinedAnalysis object with the given bin edges, histogram type, distribution, fitting method, sample size, 
	 * quantiles at which the credible interval should be computed, confidence limits to compute, z statistic for 
	 * the confidence limit credible interval, desired relative error for the credible intervals, 
	 * minimum number of bootsrapping iterations to complete prior to checking convergence, and 
	 * maximum number of iterations to perform.
	 */
	public CombinedAnalysis(double[] binEdges, boolean logSpaced, ContDist dist, AbstractContDist.FittingMethod fm, int sampSize, double[] quantiles,
			double[] confBounds, double alpha, double relError, int minIter, int maxIter){
		this(binEdges, dist,fm, sampSize,quantiles, confBounds, alpha, relError, minIter,maxIter); 
		this.logSpaced = logSpaced;
	}
	

	
	/**
	 * Sample from the distribution <code>dist</code>, and return the exceedence quantile along with the quantiles at the targeted ordinates, 
	 * in an object of type CombinedBootstrapOutput.  
	 */
	@Override
	public bootstrapOutput processBootstrap(ContDist dist){
		// One random draw from the fitted distribution. It is kept apart from the quantiles so
		// that the container can count it against the bin edges.
		double bootVal = dist.invCDF(_rnd.nextDouble());
		int n = _probabilityOrdinates.length;
		double[] exceedence = new double[n]; 
		for(int i =0; i< n; i++){
			exceedence[i] = dist.invCDF(_probabilityOrdinates[i]); 
		}
		return new CombinedBootstrapOutput(bootVal, exceedence);
	}
	
	/**
	 * Sample from the distribution <code>dist</code> with threadsafe locks, and return the exceedence quantile along with the quantiles 
	 * at the targeted ordinates, in an object of type CombinedBootstrapOutput.  
	 */
	@Override
	public bootstrapOutput processBootstrapSyncLock(ContDist dist){
		int n = _probabilityOrdinates.length;
		double bootVal = dist.invCDF(_rnd.nextDouble());
		double[] exceedence = new double[n];
		for(int i = 0; i< n; i++){
			// Lock i guards ordinate i, so _BootstrapLocks needs at least as many locks as there
			// are probability ordinates.
			_BootstrapLocks[i].lock();
			exceedence[i] = dist.invCDF(_probabilityOrdinates[i]);;
			_BootstrapLocks[i].unlock();
		}
		return new CombinedBootstrapOutput(bootVal, exceedence); 
	}

	
	/**
	 * Verify that all the required fields are instantiated (returning null otherwise), run a set of minIter bootstrap samples in order 
	 * to estimate the bin edges for the mean curve, and then return a CombinedContainer using those bin edges. 
	 */
	@Override
	public  BootstrapAnalysisContainer initalize() throws ComputationException{
		// Any invalid setting makes this method return null instead of throwing, so callers must
		// check for null.
		if(this._dist == null)
			return null; 
		if(this._sampleSize <= 0)
			return null; 
		if(this._confidenceLimitValues == null)
			return null; 
		if(this._probabilityOrdinates == null)
			return null; 
		if(this._relError <= 0.0)
			return null; 
		// A z statistic beyond 7 in magnitude is rejected as out of range.
		if(Math.abs(this._zAlpha) > 7.0)
			return null; 
		if(this._minIter <= 0)
			return null; 
		// At least one iteration must remain after the initial minIter samples.
		if(this._maxIter <= this._minIter)
			return null; 
		int m = _minIter;
		CombinedBootstrapOutput[] cbo= new CombinedBootstrapOutput[m]; 
		// mx tracks the smallest sampled quantile, mn the largest
		double mx = Double.MAX_VALUE;
		double mn = -Double.MAX_VALUE; 
		double[] exceedences = new double[m]; 
		for(int i = 0; i< m; i++){
			bootstrapOutput temp = this.processBootstrap(this.computeBootstrap()); 
			CombinedBootstrapOutput bo = (CombinedBootstrapOutput)temp; 
			double exceedence = bo.getValue();
			double[] values = bo.getValues(); 
			// The sort is in place on the array held by bo, so cbo[i] keeps the sorted order. The
			// first and last entries then give this sample's smallest and largest quantile.
			Arrays.sort(values); 
			exceedences[i] = exceedence; 
			if(values[values.length -1] > mn)
				mn = values[values.length -1]; 
			if(values[0] < mx)
				mx = values[0]; 
			cbo[i] = bo;
		}
		//begin method for bin sizes
	
		if(this.binEdges == null){
			if(this.logSpaced == false){
				int nbins = 40;
				int maxBins = 100; 
				java.util.Arrays.sort(exceedences); 
				// Index of the lower-tail draw among the sorted draws. With _minConfLimit 0.05 and
				// 100 iterations it is 5. _minConfLimit must be below 1 for the index to stay in
				// range.
				int minDesired = (int)(_minConfLimit * (double)_minIter); 
				
				// This is a bin count rather than a width: the range divided by a fraction of the
				// lower-tail draw. A range of 100, a draw of 50 and relError 0.01 give 100/0.1 =
				// 1000.
				double binWidth = ((mn - mx) / (exceedences[minDesired] *_relError * 0.2)); 

				// the clamped bin count is computed but not applied; a fixed number of bins is used
				int newBins = Math.min(Math.max((int)binWidth, nbins), maxBins); 
				
				// Edges start at the smallest quantile and step by a fortieth of the range, so the
				// largest quantile is not itself an edge. A range of 0 to 400 gives edges 0, 10,
				// ..., 390.
				double bw = (mn -mx)/(double)nbins; 
				this.binEdges = new double[nbins]; 
				for(int i =0; i< nbins; i++){
					binEdges[i] = mx + bw*i; 
				}
			}else{
				int nbins = 40;
				// The largest quantile must be positive, otherwise log10 yields NaN or negative
				// infinity and every edge is invalid.
				double upper10 = Math.ceil(Math.log10(mn));
				// A non-positive smallest quantile sets the lower exponent to 0, so the edges
				// start at 1 rather than at zero.
				if(mx <= 0.0)
					mx  = 0.0; 
				else
					mx = Math.floor(Math.log10(mx)); 
				
				// The step is in decades. A smallest quantile of 3.2 and a largest of 850 give
				// exponents 0 to 3, a step of 0.075, and edges from 1 up to 10^2.925.
				double bw = (upper10 - mx) / nbins; 
				
				this.binEdges = new double[nbins]; 
				for(int i =0; i< nbins; i++){
					binEdges[i] = Math.pow(10.0, mx + (bw * i));
				}
				
			}
			
		}else if(binEdges != null){
			// The caller's array is stored without copying, so this sort reorders it too.
			// Ascending edges keep the mean curve's probabilities nondecreasing.
			Arrays.sort(binEdges); 
		}
		//end method for bin sizes
		return new CombinedContainer(this.binEdges, exceedences, cbo, this._probabilityOrdinates,_minConfLimit, _relError, this._confidenceLimitValues); 
	}
	
}
