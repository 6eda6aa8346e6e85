/*
 * Gathers bootstrap samples into one histogram per probability ordinate and into exceedance counts
 * at fixed thresholds, then turns them into confidence limits and a mean curve. The constructor
 * seeds everything from the first batch of outputs. Update or UpdateSyncLock then adds each later
 * sample to both structures. CheckConvergenceSyncLock decides when to stop. CreateMeanCurve and
 * the getExpectedProbability methods read the shared thresholds, exceedanceCounts and _Histograms.
 */
package rma.stats.bootstrap;

import hec.hecmath.computation.ComputationException;

import java.util.Arrays;
import java.util.concurrent.locks.Lock;

import rma.stats.ContDist;
import rma.stats.EmpiricalDist;

/**
 * Internal class for use with the BoostrapRun and CombinedAnalysis classes.  
 * CombinedContainer implements both ICreateConfidenceLimits and ICreateMeanCurves, 
 * in order to return all the desired outputs of the bootstrapper. 

 */
public class CombinedContainer extends ConfidenceAnalysisContainer implements ICreateConfidenceLimits, ICreateMeanCurves{
	
	private double[] thresholds; 
	/**
	 * Parallel to thresholds: entry j counts samples whose exceedance value was strictly below
	 * thresholds[j].
	 */
	private int[] exceedanceCounts; 
	CombinedContainer(double[] binEdges, double[] obs, CombinedBootstrapOutput[] cbo,
			double[] probabilityOrdinates,double minConfLimit, double relError, double[] confidenceLimitValues) throws ComputationException{
		super(confidenceLimitValues);
		// cbo must be non-empty, and every output must hold the same number of ordinate values as
		// the first.
		int m = cbo[0].getValues().length; 
		this._probabilities = probabilityOrdinates;
		this.thresholds = binEdges; 
		this.exceedanceCounts = new int[binEdges.length]; 
		
		int numObs = obs.length; 
		this._Histograms = new HistDist[m]; 
		int minbins = 50; 
		int maxbins = 10000; 
		double[][] data = new double[m][numObs]; 
		// Transposes the batch so that data[j] holds every sample's value for ordinate j, and
		// counts each sample against every threshold.
		for(int i =0; i< numObs; i++){
			for(int j = 0; j <m; j++){
				data[j][i] = cbo[i].getValues()[j]; 
			}
			for(int j =0; j< this.thresholds.length; j++){
				if(this.thresholds[j] > obs[i])
					this.exceedanceCounts[j]++; 
			}
		}
		
		for(int i = 0; i< m; i++){
			java.util.Arrays.sort(data[i]); 
			double mn = data[i][0]; 
			double mx = data[i][data[i].length -1]; 
			// Index of the lower confidence tail in the sorted sample, e.g. minConfLimit 0.05 with
			// 200 observations gives index 10.
			int minDesired = (int)(minConfLimit * (double)numObs); 
			
			// Despite its name, this is a bin count: e.g. range 100, tail value 50 and relError
			// 0.01 give 100 / (50 * 0.002) = 1000 bins.
			double binWidth = ((mx - mn) / (data[i][minDesired] * relError * 0.2)); 

			
			int nbins = (int)binWidth; 
			
			if(nbins < minbins){
				nbins = minbins;
			}
			if(nbins > maxbins){
				nbins = maxbins; 
			}
			
			// Each histogram spans exactly the sampled minimum to maximum of its ordinate.
			this._Histograms[i] = new HistDist(nbins, mn, mx); 
			this._Histograms[i].addObservations(data[i]); 
		}
		
		
	}

	@Override
	public void Update(bootstrapOutput bootOut) {
		CombinedBootstrapOutput cbo = (CombinedBootstrapOutput)bootOut; 
		for(int i =0; i< this.thresholds.length; i++){
			if(this.thresholds[i] > cbo.getValue())
				this.exceedanceCounts[i]++; 
		}
		for(int i = 0; i< this._Histograms.length; i++){
			_Histograms[i].addObservation(cbo.getValues()[i]); 
			
		}
		
	}

	
	@Override
	public void UpdateSyncLock(bootstrapOutput bootOut, Lock[] locks) {
		CombinedBootstrapOutput cbo = (CombinedBootstrapOutput)bootOut; 
		// locks[0] guards the exceedance counts as well as histogram 0. It is released before the
		// per-histogram loop takes it again, so it is never held twice.
		locks[0].lock();
		for(int i =0; i< this.thresholds.length; i++){
			if(this.thresholds[i] > cbo.getValue())
				this.exceedanceCounts[i]++; 
		}
		locks[0].unlock();
		for(int i = 0; i< this._Histograms.length; i++){
			locks[i].lock();
			_Histograms[i].addObservation(cbo.getValues()[i]);
			locks[i].unlock();
		}
	}

	
	@Override
	public boolean CheckConvergenceSyncLock(double alpha, double alphaError,
			double relativeError, double minConfLimit, Lock[] locks) {
		// The converged flag is read before locking, so histograms already marked converged are
		// skipped. The first one that fails releases its lock and ends the check with false.
		for(int i =0; i< this._Histograms.length; i++){
			if(!this._Histograms[i].getConverged() ){
				 locks[i].lock();
				if(!this._Histograms[i].testForConvergence(alpha, alphaError, relativeError, minConfLimit)){
					locks[i].unlock();
					return false;
				}
				 locks[i].unlock();
			}
		}
		return true; 
	}

	
	@Override
	public void WriteToConsole(double[] confidenceLimitValues) {
		ConfidenceLimit[] clOut = this.CreateConfidenceLimits(confidenceLimitValues); 
		System.out.println("ConfidenceLimits:"); 
		
		// Header row: "Probability" followed by each confidence limit value, comma separated.
		String line = "Probability,";
		for(int i =0; i< confidenceLimitValues.length -1; i++){
			line += confidenceLimitValues[i] + ","; 
		}
		line += confidenceLimitValues[confidenceLimitValues.length -1]; 
		System.out.println(line);
		
		for(int i = 0; i< clOut.length; i++){
			String s = clOut[i].getProbabilityOrdinate() + ","; 
			for(int j =0; j < confidenceLimitValues.length -1; j++){
				s += clOut[i].getValues()[j] + ","; 			}
			s += clOut[i].getValues()[confidenceLimitValues.length -1]; 
			System.out.println(s);
		}
	}

	
	@Override
	public EmpiricalDist CreateMeanCurve() {

		
		double[] p = new double[this.thresholds.length]; 
		// Every update adds one observation to each histogram and one sample to the counts, so
		// this equals the total sample count. E.g. 30 of 200 samples below a threshold gives 0.15.
		int binNumber = this._Histograms[0].getNumObs(); 
		for(int i =0; i< this.thresholds.length; i++){
			p[i] = (double)this.exceedanceCounts[i] / (double)binNumber; 
		}
		
		
		return new EmpiricalDist(p, this.thresholds); 
	}
	
	@Override
	public void WriteToConsole(ContDist origDist){
		EmpiricalDist ed = this.CreateMeanCurve(); 
		
		System.out.println("Mean Curve:"); 
		System.out.println("Probability,Median,Mean");
		for(int i =0; i< ed.size(); i++){
			System.out.println(ed.getCumProb(i) + "," + origDist.invCDF(ed.getCumProb(i)) + "," + ed.getValue(i)); 
		}
	}
	
	@Override
	public double[] getExpectedProbability(){
		// Returns the threshold array held by this container, not the computed probabilities.
		return this.thresholds; 
	}
	
	@Override
	public double[] getExpectedProbability(double[] quantilesToEval){
		double[] vals = new double[quantilesToEval.length];
		EmpiricalDist ed = this.CreateMeanCurve();
		double[] cp = ed.getCumProbs(); 
		// Queries outside the span of the mean curve's cumulative probabilities yield NaN instead
		// of an extrapolated value.
		Arrays.sort(cp); 
		
		double mn = cp[0]; 
		double mx = cp[cp.length-1]; 
				
		for(int i =0; i < vals.length; i++){
			if(quantilesToEval[i] <mn)
				vals[i] = Double.NaN; 
			else if(quantilesToEval[i] > mx)  
				vals[i] = Double.NaN; 
			else
				vals[i] = ed.invCDF(quantilesToEval[i]); 
		}
		
		return vals; 
	}
	
	// Thresholds outside the range of the mean curve's values yield NaN
	@Override
	public double[] getExpectedProbabilityOrdinates(){
		double[] vals = new double[this.thresholds.length]; 
		
		EmpiricalDist ed = this.CreateMeanCurve(); 
		
		// Sorting yields the smallest and largest mean-curve values used as the valid threshold
		// range.
		double[] tmp = ed.getValues();  
		Arrays.sort(tmp); 
		
		double minThreshold = tmp[0];
		double maxThreshold = tmp[tmp.length -1];
		
		
		
		for(int i =0; i< this.thresholds.length; i++){
			if(this.thresholds[i] < minThreshold){
				vals[i] =Double.NaN;
			}else if(this.thresholds[i] > maxThreshold){
				vals[i] = Double.NaN;
			}else{
				vals[i] = ed.getCDF(thresholds[i]); 
			}
		}
		return vals; 
	}

}
