/*
 * Holds one bootstrap's quantiles, one per probability ordinate, keeping the caller's array
 * itself.
 */
package rma.stats.bootstrap;

public class ConfidenceLimitBootstrapOutput implements bootstrapOutput{
    
    public double[] getValues(){
        return values;
    }
    private final double[] values;
    
    public ConfidenceLimitBootstrapOutput( double[] vals ){
        values = vals;
    }
    
}
