/*
 * Builds one histogram per ordinate from an array of bootstrap outputs, each holding one value per
 * ordinate. The values are regrouped by ordinate, sorted, and used to size and fill the
 * histograms. Update and UpdateSyncLock then add more outputs, and CheckConvergenceSyncLock tests
 * each histogram against the convergence criteria.
 */
package rma.stats.bootstrap;

import hec.hecmath.computation.ComputationException;

import java.util.Arrays;
import java.util.concurrent.locks.Lock;

public class ConfidenceContainer extends ConfidenceAnalysisContainer implements ICreateConfidenceLimits{

	public ConfidenceContainer(ConfidenceLimitBootstrapOutput[] bootstrapSamples, double[] probabilities, double percentile, double relativeError, double[] probabilityLevels) throws ComputationException {
		super(probabilityLevels);
		
		// The first output sets the ordinate count, so an empty array throws and every output
		// needs at least that many values.
		int numberOfOrdinates = bootstrapSamples[0].getValues().length;
		_probabilities = probabilities;
		int m = bootstrapSamples.length;

		_Histograms = new HistDist[numberOfOrdinates];

		int numBins, maxNumBins;

		numBins = 50;
		maxNumBins = 10000;
		
		// Transposed layout: data[j] holds every sample's value for ordinate j, ready for sorting.
		double[][] data = new double[numberOfOrdinates][m];
				
		for(int i = 0; i<m; i++ ){
			for(int j=0; j<numberOfOrdinates; j++){
				data[j][i]=bootstrapSamples[i].getValues()[j];
			}
		}
		
		for (int i = 0; i < numberOfOrdinates; i++) {
			Arrays.sort(data[i]);
			double minX = data[i][0];
			double maxX = data[i][m - 1];
			// The target bin width is the sorted value at rank percentile*m times
			// relativeError*0.2. For example, min 10, max 30, a percentile value of 20 and
			// relativeError 0.05 give width 0.2 and 100 bins. The next line clamps the count to
			// between 50 and 10000, and percentile must stay below 1 for the index to exist.
			numBins = (int) ((maxX - minX) / (data[i][(int) (percentile * m)] * relativeError * 0.2));
			numBins = Math.min(Math.max(numBins, 50), maxNumBins);
			_Histograms[i] = new HistDist(numBins, minX, maxX);
			_Histograms[i].addObservations( data[i]);
		}
	}
	

	@Override
	public void Update(bootstrapOutput sample) {
		ConfidenceLimitBootstrapOutput o = (ConfidenceLimitBootstrapOutput)sample;
		for (int j = 0; j < _Histograms.length; j++) {
			_Histograms[j].addObservation(o.getValues()[j]);			
		}
		
	}
	
	@Override
	public void UpdateSyncLock(bootstrapOutput sample, Lock[] ordinateLocks) {
		ConfidenceLimitBootstrapOutput o = (ConfidenceLimitBootstrapOutput)sample;
		for (int i = 0; i < _Histograms.length; i++) {
			ordinateLocks[i].lock();
			_Histograms[i].addObservation(o.getValues()[i]);
			ordinateLocks[i].unlock();
		}
	}
	
	@Override
		
	public boolean CheckConvergenceSyncLock(double tolerance,
			double confidenceLevel, double lowerLimit, double upperLimit, Lock[] ordinateLocks) {
		

		for (int i = 0; i < _Histograms.length; i++) {
			// Histograms already flagged as converged are skipped without locking. The loop stops
			// at the first histogram that fails, so later ones are not tested on that call.
			if (!_Histograms[i].getConverged()) {
				ordinateLocks[i].lock();

				if (!_Histograms[i].testForConvergence(tolerance,
						confidenceLevel, lowerLimit, upperLimit)) {
					
					ordinateLocks[i].unlock();
					return false;
				}
				
				ordinateLocks[i].unlock();
			}

		}
		return true;
	}

	@Override
	public void WriteToConsole(double[] probabilityLevels2) {
		// Writes a CSV header of the levels, then one row per ordinate. The last value of each row
		// is written separately so that it has no trailing comma.
		ConfidenceLimit[] limits = CreateConfidenceLimits(probabilityLevels2);
		       System.out.println("ConfidenceLimits:");
		        String temp="Probability,";
		        for(int i=0; i<probabilityLevels2.length-1; i++)
		            temp+=probabilityLevels2[i]+",";
		        temp+=probabilityLevels2[probabilityLevels2.length-1];
		        System.out.println(temp);
				for (int j = 0; j < limits.length; j++) {
					temp=limits[j].getProbabilityOrdinate()+",";
					for(int i=0; i<probabilityLevels2.length-1; i++)
						temp+=limits[j].getValues()[i]+",";
					temp+=limits[j].getValues()[probabilityLevels2.length-1];
					System.out.println(temp);
				}
		
	}
}
