/*
 * Wraps the single value drawn from one bootstrap; getValues returns it as a new one-element
 * array.
 */
package rma.stats.bootstrap;

public class ExpectedProbabilityBootstrapOutput implements bootstrapOutput{
    
    public double getValue(){
        return value;
    }
    
    private final double value;
    
    public ExpectedProbabilityBootstrapOutput( double value){
        this.value = value;
    }
    
    public double[] getValues(){
        return new double[]{value};
    }
}
