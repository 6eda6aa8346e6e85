/*
 * Declares the operations of a continuous distribution: density, cumulative and inverse cumulative
 * values, fitting from raw samples, product or linear moments or a MaximumLikelihood object,
 * bootstrap confidence-limit curves, getting and setting parameters, and reading and writing
 * through buffered text streams. The log-likelihood methods and their Jacobian and Hessian take an
 * explicit parameter array.
 */
package rma.stats;

import hec.hecmath.computation.ComputationException;

import java.io.BufferedReader;
import java.io.BufferedWriter;

import rma.stats.bootstrap.BootstrapAnalysisContainer;

public interface ContDist extends Cloneable {
    double getPDF(double x);

    double getCDF(double x);

    double invCDF(double p);

    boolean fitSampleData(final double[] x);

    boolean fitSampleData(final double[] x, final AbstractContDist.FittingMethod method);

    boolean fitSampleData(final ProductMoments pmom);

    boolean fitSampleData(final rma.stats.LinearMoments lmom);

    double[][] getParamBounds(final double[] x);

    BootstrapAnalysisContainer getConfidenceLimitCurves(final AbstractContDist.FittingMethod fittingMethod, final int numReplications, final double[] exceedanceProbs, final double[] leftLimits, final double[] rightLimits, final boolean useSeeds, final double knownLowerBound, final double knownUpperBound, final int numKnownExceed, final int numThresholdExceed, final boolean varyLeftLimit, final boolean logY) throws ComputationException;

    /**
     * Object.clone is protected, so redeclaring it here lets callers copy a distribution through a
     * ContDist reference without a cast.
     */
    Object clone();

    void read(final BufferedReader p0);

    void write(final BufferedWriter p0);

    String getType();

    String[] getParamNames();

    double[] getParamVals();

    void setParamVals(final double[] p0);

    String getSummaryDef(final String p0);
    
    boolean fitSampleData(final MaximumLikelihood mle);

    double getLogLikelihood(final double[] params);

    double[] getLogLikelihoodJacobian(final double[] params);

    double[] getLogLikelihoodHessian(final double[] params);
}
