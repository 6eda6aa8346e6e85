package rma.stats.bootstrap;

/**
 * Internal class for use with the BootstrapRun and CombinedAnalysis classes.  
 */
public class CombinedBootstrapOutput implements bootstrapOutput{ 
	/**
	 * The single random draw for this sample, counted against the mean-curve bin edges.
	 */
	private double value; 
	private double[] values; 
	
	/**
	 * Create a CombinedBootStrapOuput, containing the exceedence quantile and the quantiles at targeted ordinates 
	 * that were were generated from a single sample by the distribution.  
	 */
	public CombinedBootstrapOutput(double d1, double[] d2){
		value = d1; 
		// Stores the array reference, and getValues returns that same reference, so a caller that
		// sorts it changes the stored quantiles.
		values = d2; 
	}
	
	/**
	 * Contains the quantile for the exceedence probability that was used to generate the sample.  
	 */
	public double getValue(){
		return value; 
	}

	/**
	 * 
	 * @return A double array of the the quantiles that were generated from the distribution, first used to generate the histogram distribution, 
	 * then to generate the confidence intervals for the given quantiles at the end of the bootstrapping algorithm.  
	 */
	public double[] getValues(){
		return values; 
	}

}
