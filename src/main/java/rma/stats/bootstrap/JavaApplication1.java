/*
 * Runs a combined bootstrap analysis for a log-Pearson III distribution fitted by product moments,
 * times it, and prints CSV rows of lower limit, parent quantile, expected-probability value and
 * upper limit at seven probability ordinates.
 */
package rma.stats.bootstrap;

import hec.hecmath.computation.ComputationException;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.LogPearson3Dist;

public class JavaApplication1{
    
    public static void main( String[] args ) throws ParserConfigurationException, SAXException, IOException, ComputationException{
        
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        System.out.println( "Processors: " + availableProcessors );
        
        LogPearson3Dist dist = new LogPearson3Dist( 3.031, 0.661, -0.87 );
        
        long start = System.currentTimeMillis();
        double[] probabilityOrdinates = { 1e-05, 0.01, 0.1, 0.5, 0.9, 0.99, 0.99999 };
        double[] confidenceLevels = { 0.05, 0.95 };
        
        // The confidence levels 0.05 and 0.95 give two limit curves, read as rows 0 and 1 below.
        CombinedAnalysis analysis = new CombinedAnalysis( null, true, dist, FittingMethod.ProductMoments, 80,
                confidenceLevels, probabilityOrdinates, 0.9, 0.05, 100, 1000000 );
        CombinedContainer container = (CombinedContainer)analysis.compute();
        
        long elapsed = System.currentTimeMillis() - start;
        System.out.println( "Compute Time(s): " + elapsed/1000.0 );
        System.out.println( "Iterations     : " + analysis.getNumIter() );
        // Milliseconds per iteration, from total wall time over the iteration count the analysis
        // reports.
        System.out.println( "Time(ms)/iter  : " + (double)elapsed/analysis.getNumIter() );
        
        double[][] confidenceLimitCurves = container.getConfidenceLimitCurves();
        // Reads values at the same probability ordinates, so every printed row lines up by index
        // with the limit curves.
        double[] expectedProbability = container.getExpectedProbability( probabilityOrdinates );
        
        for( int i=0;i<expectedProbability.length;i++ ){
            System.out.println( probabilityOrdinates[i] + "," + confidenceLimitCurves[0][i] + ","
                    + dist.invCDF( probabilityOrdinates[i] ) + ","
                    + expectedProbability[i] + "," + confidenceLimitCurves[1][i] );
        }
        
        System.out.println( "done" );
    }
}
