/*
 * Accumulates the values drawn per bootstrap in two ways: for each fixed value ordinate it counts
 * how many draws fall strictly below it, and it bins every draw in a histogram whose convergence
 * test decides when sampling may stop. The constructor takes the initial batch and Update adds one
 * draw at a time. The mean curve pairs each ordinate with the fraction of histogram observations
 * below it; the queries rebuild that curve on every call.
 */
package rma.stats.bootstrap;

import hec.hecmath.computation.ComputationException;

import java.util.Arrays;
import java.util.concurrent.locks.Lock;

import rma.stats.ContDist;
import rma.stats.EmpiricalDist;

public class ExpectedProbabilityContainer extends BootstrapAnalysisContainer implements ICreateMeanCurves{
    
    /**
     * Holds value ordinates, not probabilities, and is the caller's array itself.
     */
    private double[] expectedProbability;
    private HistDist histogram;
    /**
     * exceedanceCounts[j] is the number of draws strictly below expectedProbability[j].
     */
    private int[] exceedanceCounts;
    private double[] probabilityOrdinates;
    
    public ExpectedProbabilityContainer( double[] ordinates, double[] bootStrapValues, double minConfLimit, double relError , double[] probabilityOrdinates) throws ComputationException {
        
        this.probabilityOrdinates = probabilityOrdinates;
        this.expectedProbability = ordinates;
        exceedanceCounts = new int[this.expectedProbability.length];
        
        for( int i=0,l=bootStrapValues.length;i<l;i++ ){
            for( int j=0;j<this.expectedProbability.length;j++ ){
                if( expectedProbability[j] > bootStrapValues[i] ) exceedanceCounts[j]++;
            }
        }
        
        int min_ordinates = 40;
        int max_ordinates = 100;
        
        // Sorts the caller's array in place.
        Arrays.sort( bootStrapValues );
        double min = bootStrapValues[0];
        double max = bootStrapValues[bootStrapValues.length-1];
        final double confidenceLimit = minConfLimit;
        final double confidenceLimitValue = bootStrapValues[(int)(bootStrapValues.length*confidenceLimit)];
        final double relError20Percent = confidenceLimitValue*relError*.2;               
        double moo = (( bootStrapValues[bootStrapValues.length-1] - bootStrapValues[0])/relError20Percent);        
        // histogram bin count follows the sample spread, bounded to [40, 100]
        int num_ordinates = Math.min(Math.max((int)moo,min_ordinates ),max_ordinates );
        
        // Bins span the sorted range min..max, with a count chosen by the same spread rule and
        // [40, 100] bounds as ExpectedProbabilityAnalysis.
        histogram = new HistDist( num_ordinates, min, max );
        histogram.addObservations( bootStrapValues );
        
    }
    @Override
    public void Update(bootstrapOutput bootstrapValues) {
        
        ExpectedProbabilityBootstrapOutput output = (ExpectedProbabilityBootstrapOutput) bootstrapValues;
        
        histogram.addObservation( output.getValue() );
        
        for( int j=0;j<this.expectedProbability.length;j++ ){
            if( expectedProbability[j] > output.getValue() ) exceedanceCounts[j]++;
        }
    }

    @Override
    public void UpdateSyncLock( bootstrapOutput bootstrapValues, Lock[] BootstrapLocks ) {
        
        // Lock 0 guards both the histogram and every count, the same lock the analysis takes for
        // drawing.
        BootstrapLocks[0].lock();
            Update( bootstrapValues );
        BootstrapLocks[0].unlock();

    }

    @Override
    public boolean CheckConvergenceSyncLock( double absError, double confLevel, double zAlpha, double confLimit, Lock[] BootstrapLocks ) {
     
        // Once converged, later calls return true without retesting; the lock array is not used
        // here.
        if( !histogram.getConverged() ){
            return histogram.testForConvergence(absError, confLevel, zAlpha, confLimit);
        }
        return true;

    }

    @Override
    public EmpiricalDist CreateMeanCurve() {
         double cumulativeProbability[] = new double[expectedProbability.length];
        // Example: 73 of 100 observations below an ordinate give it cumulative probability 0.73.
        int log = histogram.getNumObs();
        for( int i=0;i<expectedProbability.length;i++ ){
            cumulativeProbability[i] = ((double)exceedanceCounts[i])/log;
        }
        return new EmpiricalDist(cumulativeProbability, expectedProbability );  
    }

    @Override
    public double[] getExpectedProbability() {
        return expectedProbability;
    }

    @Override
    public double[] getExpectedProbability( double[] binCumulativeProbability ) {
        double prob[] = new double[binCumulativeProbability.length];
        
        EmpiricalDist meanCurve = this.CreateMeanCurve();
        
        for( int i=0;i<prob.length;i++ ){
            // Reads values off the mean curve at the requested cumulative probabilities.
            prob[i] = meanCurve.invCDF( binCumulativeProbability[i] );
        }
        return prob;
    }

    @Override
    public void WriteToConsole( ContDist dist ) {
        EmpiricalDist meanCurve = this.CreateMeanCurve();
        
        System.out.println("Mean Curve:");
        System.out.println( "Probability,Median,Mean" );
        for( int i=0;i<meanCurve.size();i++ ){
            // Each row gives a mean-curve probability, the given distribution's quantile at it,
            // and the mean curve's value.
            System.out.println( meanCurve.getCumProb(i) + "," +
                    dist.invCDF(meanCurve.getCumProb(i))
                    + ","
                    + meanCurve.getValue(i) );
        }      
    }

    @Override
    public double[] getExpectedProbabilityOrdinates() {
        double[] ordinates = new double[expectedProbability.length];
        EmpiricalDist dist = this.CreateMeanCurve();
        for( int i=0;i<ordinates.length;i++ ){
            // Evaluates the mean curve's CDF at its own stored ordinates.
            ordinates[i] = dist.getCDF( expectedProbability[i] );
        }
        return ordinates;
    }
    
}
