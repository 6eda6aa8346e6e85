/*
 * Converts each bootstrap-fitted distribution into its quantiles at the configured probability
 * ordinates, one value per ordinate. initalize seeds a ConfidenceContainer with _minIter such
 * quantile sets, or returns null when a setting is out of range. The lock-taking variant computes
 * the same array but takes one lock per ordinate around each evaluation.
 */
package rma.stats.bootstrap;

import hec.hecmath.computation.ComputationException;

import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.ContDist;

public class ConfidenceLimitAnalysis extends BootstrapAnalysis{
    
    public ConfidenceLimitAnalysis( ContDist dist, FittingMethod fitter, int simulationSize, double[] confidenceLevels, double[] ordinates,
                          double minConfLimit, double relError, int minIter, int maxIter ){
        super( dist, fitter, simulationSize, confidenceLevels, ordinates, minConfLimit, relError, minIter, maxIter );
    }
    
    @Override
    public bootstrapOutput processBootstrap( ContDist bootstrapDist ) {
        double[] result = new double[_probabilityOrdinates.length];
        for( int i=0;i<result.length;i++){
            result[i] = bootstrapDist.invCDF( _probabilityOrdinates[i] );
        }
        return new ConfidenceLimitBootstrapOutput( result );
    }

    @Override
    public bootstrapOutput processBootstrapSyncLock( ContDist bootstrapDist ) {
        double[] result = new double[_probabilityOrdinates.length];
        for( int i=0;i<result.length;i++){
            // Lock i guards ordinate i, so threads contend per ordinate rather than for the whole
            // array; _BootstrapLocks needs at least as many entries as there are ordinates, or
            // indexing fails.
            _BootstrapLocks[i].lock();
                result[i] = bootstrapDist.invCDF( _probabilityOrdinates[i] );
            _BootstrapLocks[i].unlock();
        }
        return new ConfidenceLimitBootstrapOutput( result );
    }

    @Override
    public BootstrapAnalysisContainer initalize() throws ComputationException {
        
        // Any failed precondition, such as |_zAlpha| above 7 or _maxIter not strictly above
        // _minIter, yields null instead of an exception.
        if( _dist != null && _sampleSize>0 && _confidenceLimitValues != null 
                && _probabilityOrdinates != null && _relError > 0 && Math.abs(_zAlpha)<=7 
                && _minIter >0 && _maxIter > _minIter ){
            ConfidenceLimitBootstrapOutput[] outputs = new ConfidenceLimitBootstrapOutput[_minIter];
            for( int i=0;i<_minIter;i++ ){
                outputs[i] = (ConfidenceLimitBootstrapOutput)processBootstrap(computeBootstrap() );
            }
            return new ConfidenceContainer(outputs, _probabilityOrdinates,_minConfLimit,_relError, _confidenceLimitValues);
        }
        
        return null;
    }
}
