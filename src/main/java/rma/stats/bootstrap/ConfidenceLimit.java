/*
 * Holds one ordinate's confidence values: the requested probabilities and, at the same index, each
 * value read from a histogram's inverse CDF.
 */
package rma.stats.bootstrap;

public class ConfidenceLimit {
	  private final double probabilityOrdinate;
	
	  private double[] probabilities;
	  private double[] values;
	  	
	
	public ConfidenceLimit(double probabilityOrdinate){
		this.probabilityOrdinate = probabilityOrdinate;
	}

	public double getProbabilityOrdinate() {
		return probabilityOrdinate;
	}
	
	public double[] getProbabilities() {
		return probabilities;
	}
	
	public double[] getValues() {
		return values;
	}

	public void setConfidenceValues(HistDist histogram, double[] probabilities) {
		this.values = new double[probabilities.length];
		// Keeps the caller's array reference. Until this method runs, probabilities and values are
		// null.
		this.probabilities = probabilities;
		
		for (int i = 0; i < this.probabilities.length; i++) {		
            this.values[i]= histogram.invCDF(this.probabilities[i]);
		}
	}
	

}
