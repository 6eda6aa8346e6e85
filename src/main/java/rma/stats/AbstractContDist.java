package rma.stats;

import hec.hecmath.computation.ComputationException;

import rma.stats.bootstrap.BootstrapAnalysis;
import rma.stats.bootstrap.BootstrapAnalysisContainer;
import rma.stats.bootstrap.CombinedAnalysis;
import rma.stats.bootstrap.ConfidenceLimitAnalysis;
import rma.stats.bootstrap.ExpectedProbabilityAnalysis;
import rma.util.RMAConst;

/**
 * Base class for continuous probability distributions. It provides default
 * sample fitting (product moments, L-moments and maximum likelihood), bootstrap
 * confidence limit analyses, and numerical inversion of the cumulative density
 * function. Subclasses supply {@link #getCDF(double)}, {@link #getPDF(double)},
 * and the parameter accessors such as {@link #setParamVals(double[])}.
 *
 * @see ContDist
 */
public abstract class AbstractContDist implements ContDist {

    /**
     * Bisection solver on the cumulative density function, used to invert it.
     */
    private final EquationSolverBiSearch biSearchSolver = new EquationSolverBiSearch()
    {
       @Override
       public double f(double x)
       {
          return getCDF(x);
       }
    };

    /**
     * Newton solver on the cumulative density function, with the probability density as its
     * derivative; used by invCDFNewton.
     */
    private final EquationSolverNewton newtonSolver = new EquationSolverNewton()
    {
       @Override
       public double f(double x)
       {
          return getCDF(x);
       }

       @Override
       public double dfdx(double x)
       {
          return getPDF(x);
       }
    };
    /**
     * Combined Newton and bisection solver on the cumulative density function,
     * using the probability density as its derivative.
     */
    private final EquationSolverNewtonBiSearch newtonBiSearchSolver = new EquationSolverNewtonBiSearch()
    {
       @Override
       public double f(double x)
       {
          return getCDF(x);
       }

       @Override
       public double dfdx(double x)
       {
          return getPDF(x);
       }
    };

    /**
     * Fits the distribution to the specified sample data using the
     * ProductMoments fitting method, and returns true if it was able to do so.
     *
     * @param sample The sampled data set used for fitting the parameters.
     * @return true if it succeeded in fitting the parameters, and false otherwise.
     */
    @Override
    public boolean fitSampleData(double[] sample) {
        return fitSampleData(sample, FittingMethod.ProductMoments);
    }


    /**
     * Fits the distribution to the specified sample data using the
     * specified fitting method, and returns true if it was able to do
     * so.
     *
     * @param sample      The sampled data set used for fitting the parameters.
     * @param fittingMeth The method used to fit the parameters.
     * @return true if it succeeded in fitting the parameters, and false
     *         otherwise.
     */
    @Override
    public boolean fitSampleData(double[] sample, FittingMethod fittingMeth) {
        // Any method other than L-moments or maximum likelihood falls back to product moments. A
        // null method throws NullPointerException from the switch.
        switch (fittingMeth) {
            case LinearMoments:
                return fitSampleData(new LinearMoments(sample));
            case MaximumLikelihood:
                // Maximum likelihood chosen here always uses the Newton minimizer; the simplex
                // variant is reached only through a MaximumLikelihood the caller builds.
                return fitSampleData(new MaximumLikelihood(sample, MaximumLikelihood.MinimizationMethod.NEWTON));
            default:
                return fitSampleData(new ProductMoments(sample));
        }
    }

    /**
     * Fits the distribution to the specified sample data using the
     * maximum likelihood method, and returns true if it was able to do
     * so.
     *
     * @param parametricSummaryStat The parametric summary statistic to fit the data with.
     * @return true if it succeeded in fitting the parameters, and false
     *         otherwise.
     */
    public boolean fitSampleData(MaximumLikelihood parametricSummaryStat) {

        return fitSampleDataWithMaximumLikelihood(parametricSummaryStat,this);
    }

    /**
     * The distribution's parameters change as a side effect: getParamBounds may refit them, every
     * trial evaluation sets them, and the final solution is stored even when it contains NaN.
     */
    public static boolean fitSampleDataWithMaximumLikelihood(final MaximumLikelihood parametricSummaryStat, final ContDist dist)
    {
       //For working with a ContDist, I'm creating an anonymous subclass of FunctionMinimizer
        FunctionMinimizer solver;
        if (MaximumLikelihood.MinimizationMethod.SIMPLEX==parametricSummaryStat.getMinimizationMethod())
        {
          solver = new EquationSolverNelderMead()
          {
             @Override
             public double f(double[] paramVals)
             {
                // The minimizer seeks a minimum, so the log likelihood is negated to find its
                // maximum.
                dist.setParamVals(paramVals);
                return (-dist.getLogLikelihood(parametricSummaryStat.getSample()));
             }
          };
        }
        else
        {
          solver = new EquationSolverMultiVariateNewton()
          {
             @Override
             public double f(double[] paramVals)
             {
                dist.setParamVals(paramVals);
                return (-dist.getLogLikelihood(parametricSummaryStat.getSample()));
             }

             @Override
             public void jacobian(double[] paramVals, double[] result)
             {
                 dist.setParamVals(paramVals);
                double[] jacobian = dist.getLogLikelihoodJacobian(parametricSummaryStat.getSample());
                // A null from the distribution means it has no analytic gradient, so the
                // superclass's implementation is used instead.
                if (jacobian== null)
                {
                    super.jacobian(paramVals, result);
                }
                else
                {
                    for (int i=0; i<paramVals.length; i++)
                       result[i] = jacobian[i];
                }
             }

             @Override
             public void hessian(double[] paramVals, double[] result)
             {
                 dist.setParamVals(paramVals);
                double[] hessian = dist.getLogLikelihoodHessian(parametricSummaryStat.getSample());
                if (hessian == null)
                {
                    super.hessian(paramVals,result);
                }
                else
                {
                    // Copies as many entries as the distribution returns, so its flat layout must
                    // match result's.
                    for (int i=0; i< hessian.length; i++)
                       result[i] = hessian[i];
                }
             }
          };
        }
       // In the default bounds, row 0 holds lower and row 1 upper values, one column per
       // parameter. Any value RMAConst.isValidValue rejects ends the fit with false before
       // minimizing.
       double[][] initialGuess = dist.getParamBounds(parametricSummaryStat.getSample());
       for (int i=0; i<initialGuess.length; i++)
       {
          for (int j=0;j<initialGuess[i].length; j++)
          {
            if (!RMAConst.isValidValue(initialGuess[i][j]))
            {
               return false;
            }
          }
       }
       // Tolerance 1e-9 and at most 250 iterations.
       double[] solution = solver.minimize(initialGuess,1.0E-9,250);
       dist.setParamVals(solution);
       // Success only checks for NaN; infinite parameter values still count as a fit.
       boolean success = true;
       for (int i=0; i<solution.length; i++)
       {
         if (Double.isNaN(solution[i]))
         {
            success = false;
         }
       }
       return success;
    }

   /**
    * Returns null, indicating that the subclass does not implement this method.
    * @param sample the sample whose log likelihood is sought.
    * @return null.  If the subclass does implement this method, then it should
    * return an array of size getParamVals().length, with the values of the
    * jacobian evaluated at the current values of getParamVals().
    */
    @Override
    public double[] getLogLikelihoodJacobian(double[] sample)
    {
       return null;
    }

   /**
    * Returns null, indicating that the subclass does not implement this method.
    * @param sample the sample whose log likelihood is sought.
    * @return null.  If the subclass does implement this method, then it should
    * return the values of the hessian evaluated at the current values of
    * getParamVals().
    */
    @Override
    public double[] getLogLikelihoodHessian(double[] sample)
    {
       return null;
    }

    /**
    * Generates heuristic bounds for the likely location of the parameter values.
    * This is needed by the maximum log likelihood optimization routine, which
    * needs a local region to search within.
    * This default implementation fits the sample, then returns bounds equal to
    * the fitted parameter values plus or minus 20% of their value.
    * Subclasses may override this method if they find a more suitable technique.
    * @param sample the sample to fit.
    * @return a bounds array of size 2xparamVals.length.
    */
    @Override
    public double[][] getParamBounds(double[] sample)
    {
       // Fits with the one-argument fitSampleData, which uses product moments unless a subclass
       // overrides it, and leaves those fitted values in place.
       fitSampleData(sample);
       double[] paramVals = getParamVals();
       double[][] bounds = new double[2][getParamVals().length];
       for (int i=0; i<paramVals.length; i++)
       {
          // Example: a fitted value of 10 gives [8, 12] and -5 gives [-6, -4]; a value of 0 gives
          // the zero-width range [0, 0].
          bounds[0][i] = paramVals[i] - 0.2*Math.abs(paramVals[i]);
          bounds[1][i] = paramVals[i] + 0.2*Math.abs(paramVals[i]);
       }
       return bounds;
    }


    /**
     * Runs a bootstrap analysis of the distribution: a combined analysis when both
     * the expected probability and the confidence limits are requested, otherwise
     * only the requested one.
     *
     * @param fittingMethod The method used to fit the parameters.
     * @param sc               Passed on to the analysis.
     * @param sample           The sampled data set used for fitting the parameters.
     * @param outputPercentile Percentile values at which confidence limits
     *                         are requested.  Values must be between 0 and 1.
     * @param prespecifiedPercentiles Only these percentiles will be printed
     * @param outputInLogSpace Should the outputs in ordinate space be output in log
     * space.
     * @param confidence1          The lower probability of the interval in
     *                            which statistical limits are requested.  Value must be between
     *                            0 and 1.
     * @param confidence2          The upper probability of the interval in
     *                            which statistical limits are requested.  Value must be between
     *                            0 and 1.
     * @param nMonteCarloSamples   The number of Monte Carlo samples to draw to generate the
     *                            statistical limits.
     * @param nMaxinumIterations   The maximum number of iterations passed to the analysis.
     * @param computeExpected     If true, then it will compute the expected probability.
     * @param computeConfidence If true, then it will compute confidence limits.
     * @return The analysis of the confidence limits, or null if neither analysis is requested.
     * @throws ComputationException if the analysis fails.
     */
    @Override
    public BootstrapAnalysisContainer getConfidenceLimitCurves(
            FittingMethod fittingMethod, int sc, double[] sample,
            double[] outputPercentile,
            double[] prespecifiedPercentiles,
            boolean outputInLogSpace, double confidence1,double confidence2,
            int nMonteCarloSamples, int nMaxinumIterations,
            boolean computeExpected, boolean computeConfidence)
            throws ComputationException
    {
      BootstrapAnalysis analysis;
      // Returns null when neither analysis is requested. The argument orders differ:
      // CombinedAnalysis takes prespecifiedPercentiles before outputInLogSpace,
      // ExpectedProbabilityAnalysis takes them the other way round, and ConfidenceLimitAnalysis
      // takes neither.
      if (computeExpected && computeConfidence)
        analysis = new CombinedAnalysis(prespecifiedPercentiles, outputInLogSpace, this, fittingMethod, sc,sample,outputPercentile,confidence1,  confidence2,
            nMonteCarloSamples, nMaxinumIterations);
      else if (computeExpected && !computeConfidence)
        analysis = new ExpectedProbabilityAnalysis(outputInLogSpace, prespecifiedPercentiles, this, fittingMethod, sc,sample,outputPercentile,confidence1,  confidence2,
            nMonteCarloSamples, nMaxinumIterations);
      else if (!computeExpected && computeConfidence)
        analysis = new ConfidenceLimitAnalysis(this, fittingMethod, sc,sample,outputPercentile,confidence1,confidence2,
                                      nMonteCarloSamples, nMaxinumIterations);
      else
        return null;

      return analysis.compute();
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy. On CloneNotSupportedException the error is printed and null is
            // returned.
            AbstractContDist distribution = (AbstractContDist) super.clone();
            return distribution;
        } catch (CloneNotSupportedException ex) {
            System.out.println("Error: Clone not supported");
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a string of the format param=value pairs, which summarizes
     * the parameter values.  The subclass user must implement the getParamNames()
     * and getParamVals() methods for this method to be meaningful.
     *
     * @param param_format Desired format for the parameter values.
     * @return the representation of the parameter (format from param1=x, param2=y)
     */
    @Override
    public String getSummaryDef(String param_format) {
        String[] paramNames = getParamNames();
        double[] paramVal = getParamVals();
        // Null names give an empty string; paramVals must have at least as many entries as there
        // are names.
        if (paramNames == null) return "";

        String summary = "";
        String value;
        int k = 0;
        for (k = 0; k < paramNames.length; k++) {
            value = String.format(param_format, paramVal[k]);
            // Example: names {a, b}, values {1, 2} and format "%.2f" give "a=1.00,b=2.00", with no
            // trailing comma.
            summary += paramNames[k] + "=" + value + ((k < paramNames.length - 1) ? "," : "");
        }
        return summary;
    }


    /**
     * Performs a bi-section search to compute the specified probability of
     * non-exceedance inverse of the cumulative probability density function within the specified accuracy.
     *
     * @param p The non-exceedence probability (between 0 and 1).
     * @param a The X  such that F(a)&lt;p.
     * @param b The X  such that F(b)&gt;p.
     * @param precision The desired precision
     *
     * @return F^(-1)(p) to the desired precision.
     */
    final protected double invCDFBiSearch(final double p, final double a, final double b,
                                            final double precision) {
        // As documented above, F(a) must lie below p and F(b) above it so the interval brackets
        // the root.
        return biSearchSolver.biSearch(p, a, b, precision);
    }


    /**
     * Uses the Newton search method to compute the inverse cumulative probability at
     * the specified probability, subject to the desired tolerance,  in fewer than the specified
     * maximum number of iterations.
     *
     * @param nonExceedanceProb
     *         The probability of non-exceedence, at which to compute
     *         the non-exceedence value X , F^(-1)(prob. of occurrence).
     * @param initialEstimate The starting value for the inverse probability search.
     * @param tolerance The absolute accuracy of inverse probability of the non-exceedence  value.
     * @param maxIterations The maximum number of iterations.
     *
     * @return F^(-1)(prob. of occurrence) to the desired tolerance.
     */
    final protected double invCDFNewton(final double nonExceedanceProb, final double initialEstimate,
                                         final double tolerance, final int maxIterations) {
        return newtonSolver.newton(nonExceedanceProb, initialEstimate, tolerance, maxIterations);
    }


    /**
     * Uses a combined Newton and bisection search within [a, b] to compute the
     * non-exceedence value X from the specified probability of non-exceedence.
     *
     * @param nonExceedanceProb
     *         Probability of non-exceedence, at which to compute X , F^(-1)(p).
     * @param a The lower bound of the search interval.
     * @param b The upper bound of the search interval.
     * @param tolerance The desired accuracy of the found X -value.
     * @param maxIterations The maximum number of iterations.
     *
     * @return F^(-1)(p) to the desired tolerance.
     */
    final protected double invCDFNewtonBiSearch(final double nonExceedanceProb,
                                                 final double a, final double b,
                                                 final double tolerance, final int maxIterations) {
        return newtonBiSearchSolver.newtonBiSearch(nonExceedanceProb, a, b, tolerance, maxIterations);
    }

    /**
     * Computes the expected value of the distribution by Riemann integration
     * of the quantile function using 100 segments.
     * @return the expected value.
     */
    public double getExpectedValue() {
        double expectedX  = 0;
        double dp = 0;
        for (int i = 0; i < 100; i++) {
            // Midpoint rule with 100 segments of width 0.01, each represented by the quantile at
            // its centre; for example [0, 0.01] uses invCDF(0.005) and [0.99, 1] uses
            // invCDF(0.995).
            double prob = (i + 0.5) / 100.;
            expectedX += 0.01 * invCDF(prob);
        }
        return expectedX;
    }

    /**
     * Computes the log of the likelihood of the specified sample, given the current
     * distribution's parameters.
     *
     * @param sample The sample to consider.
     * @return the likelihood
     */
    @Override
    public double getLogLikelihood(double[] sample) {
        double logLikelihood = 0;
        for (int i = 0; i < sample.length; i++)
            logLikelihood += Math.log(getPDF(sample[i]));
        return logLikelihood;
    }

   private static ComputationException asComputationException(final ComputationException ce)
   {
      return ce;
   }

   /**
    * The algorithm used to fit a continuous distribution to a sample.
    */
   public enum FittingMethod
   {
     ProductMoments("Standard Product Moments"),
     LinearMoments("L- Moments"),
     MaximumLikelihood("Maximum Likelihood Method");

     /**
      * toString returns this label, not the constant's name, so its result cannot be passed back
      * to valueOf.
      */
     private final String _name;
     private FittingMethod(String name){_name=name;}

     @Override
     public String toString()
     {
       return _name;
     }
   }
}
