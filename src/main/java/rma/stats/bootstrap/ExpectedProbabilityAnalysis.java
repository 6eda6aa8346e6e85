/*
 * Draws one random value from each bootstrap-fitted distribution, then uses a first batch of
 * _minIter draws to choose the value ordinates that an ExpectedProbabilityContainer counts draws
 * against. Ordinates come from caller-given bin minimums, from 40 log-spaced powers of ten across
 * the draws' range, or from midpoint quantiles of the parent distribution whose count follows the
 * draws' spread. The overloaded constructors chain to the base constructor first and then set the
 * bin array and the log-spacing flag.
 */
package rma.stats.bootstrap;

import hec.hecmath.computation.ComputationException;

import java.util.Arrays;

import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.ContDist;

public class ExpectedProbabilityAnalysis extends BootstrapAnalysis{
    
    /**
     * Value ordinates handed to the container; null makes initalize derive them. This is separate
     * from the constructor's ordinates argument, which goes to the base constructor.
     */
    private double[] ordinates =  null;
    private boolean logSpaced = false ;
    
    public ExpectedProbabilityAnalysis( ContDist dist, FittingMethod fitter, int simulationSize, double[] confidenceLevels, double[] ordinates,
                          double minConfLimit, double relError, int minIter, int maxIter ){
        super( dist, fitter, simulationSize, confidenceLevels, ordinates, minConfLimit, relError, minIter, maxIter );
    }
    
    public ExpectedProbabilityAnalysis( double[] binMins, ContDist dist, FittingMethod fitter, int simulationSize, double[] confidenceLevels, double[] ordinates,
                          double minConfLimit, double relError, int minIter, int maxIter ){
        this( dist, fitter, simulationSize, confidenceLevels, ordinates, minConfLimit, relError, minIter, maxIter );
        this.ordinates = binMins;
    }
    
    public ExpectedProbabilityAnalysis( boolean initLogBins, ContDist dist, FittingMethod fitter, int simulationSize, double[] confidenceLevels, double[] ordinates,
                          double minConfLimit, double relError, int minIter, int maxIter ){
        this( dist, fitter, simulationSize, confidenceLevels, ordinates, minConfLimit, relError, minIter, maxIter );
        logSpaced = initLogBins;
    }
    
    public ExpectedProbabilityAnalysis( boolean initLogBins, double[] binMins,ContDist dist, FittingMethod fitter, int simulationSize, double[] confidenceLevels, double[] ordinates,
                          double minConfLimit, double relError, int minIter, int maxIter ){
        this( dist, fitter, simulationSize, confidenceLevels, ordinates, minConfLimit, relError, minIter, maxIter );
        this.ordinates = binMins;
        logSpaced = initLogBins;
    }
    
    @Override
    public bootstrapOutput processBootstrap( ContDist bootstrapDist ) {
        // Inverts the fitted CDF at a draw from _rnd, giving one value per bootstrap; when that
        // draw is uniform on (0,1) this is inverse-transform sampling.
        return new ExpectedProbabilityBootstrapOutput( bootstrapDist.invCDF(_rnd.nextDouble() ));
    }

    @Override
    public bootstrapOutput processBootstrapSyncLock( ContDist bootstrapDist ) {
        bootstrapOutput output = null;
        // Every call takes lock 0, so all draws from the shared _rnd are serialized across
        // threads.
        _BootstrapLocks[0].lock();
            output = processBootstrap(bootstrapDist);
        _BootstrapLocks[0].unlock();
        return output;
    }

    @Override
    public BootstrapAnalysisContainer initalize() throws ComputationException{
        
        double min = Double.MAX_VALUE;
        double max = Double.MIN_VALUE;
        double[] bootStrapValues = new double[_minIter];
        
        for( int i=0;i<_minIter;i++ ){
            bootStrapValues[i] = ((ExpectedProbabilityBootstrapOutput)processBootstrap(computeBootstrap() )).getValue();
            if( bootStrapValues[i] > max ) max = bootStrapValues[i];
            if( bootStrapValues[i] < min ) min = bootStrapValues[i];
        }
        
        if( ordinates == null ){
            
            if( logSpaced ){
                
                // A non-positive minimum falls back to exponent 0 because log10 is undefined
                // there. Example: draws from 35 to 4200 give logMin 1, logMax 4, increment 0.075,
                // and ordinates 10^1, 10^1.075, up to 10^3.925, one step short of 10^logMax.
                double logMin = min <=0 ? 0 : Math.floor(Math.log10(min) );
                double logMax = Math.ceil(Math.log10(max));
                int numberOfOrdinates = 40;
                this.ordinates = new double[numberOfOrdinates];
                double range = (logMax - logMin );
                double logIncrement = range/numberOfOrdinates;
                
                for( int i = 0;i<this.ordinates.length;i++){
                    ordinates[i] = Math.pow(10, (logMin+logIncrement*i) );
                }
                
            }
            else{
                
                int min_ordinates = 40;
                int max_ordinates = 100;
                
                // Sorting makes a fraction of the length index an empirical quantile; in this
                // branch the container also receives the sorted array.
                Arrays.sort( bootStrapValues );                
                min = bootStrapValues[0];
                final double confidenceLimit = _minConfLimit;
                // The index is the length times _minConfLimit, truncated, so _minConfLimit must be
                // below 1; 100 draws at 0.9 pick index 90.
                final double confidenceLimitValue = bootStrapValues[(int)(bootStrapValues.length*confidenceLimit)];
                final double relError20Percent = confidenceLimitValue*_relError*.2;               
                // The spread is divided by 20% of relError times that quantile. Example: spread
                // 500, quantile 1000, relError 0.05 gives a step of 10 and 50 ordinates.
                double createTemplate = (( bootStrapValues[bootStrapValues.length-1]
                                                        - bootStrapValues[0])/relError20Percent);
                
                // number of ordinates follows the sample spread, bounded to [40, 100]
                int num_ordinates = Math.min(Math.max((int)createTemplate,min_ordinates ),max_ordinates );
                
                this.ordinates = new double[num_ordinates];
                
                for( int i=0;i<ordinates.length;i++ ){
                    // Midpoint probabilities (i+0.5)/n stay clear of 0 and 1; with 50 ordinates
                    // they run from 0.01 to 0.99.
                    ordinates[i] = _dist.invCDF((i+.5)/num_ordinates);
                }                
            }
        }
        
        return new ExpectedProbabilityContainer( ordinates, bootStrapValues, _minConfLimit, _relError, _probabilityOrdinates);
        
    }
}
