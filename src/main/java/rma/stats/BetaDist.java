package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
 * A two-parameter Beta distribution.
 * <br><br>
 *
 */
@SuppressWarnings("serial")
public class BetaDist extends AbstractContDist  {
  /**
   * Variables use to make sure shape parameters are
   * within acceptable ranges.
   */
  protected final static double MIN_SHAPE0 = 1.E-5;
  /**
   * The shape setters raise any value at or below these minimums up to them. Stored shapes are
   * therefore at least 1.E-5, unless NaN is set, which the comparison lets through.
   */
  protected final static double MIN_SHAPE1 = 1.E-5;

  /**
   * The first shape parameter of distribution.
   */
  protected double _shape0;

  /**
   * The second shape parameter of the distribution.
   */
  protected double _shape1;

  /**
   * <p><i>Constructor</i>.  Construct a BetaDist with default
   * parameters <i>shape0</i>=2 and <i>shape1</i>=2.</p>
   */
  public BetaDist() {
    this(2,2);
  }

  /**
   * <p><i>Constructor</i>.  Construct a BetaDist with parameters
   * <i>shape0</i> = s0 and <i>shape1</i> = s1.<p>
   *
   * @param s0 The first shape parameter for the Beta distribution.
   * @param s1 The second shape parameter for the Beta distribution.
   */
  public BetaDist(double s0, double s1) {
    super();
    setShape0(s0);
    setShape1(s1);
  }

  /**
   * <p><i>Constructor</i>.  Construct a BetaDist
   * distribution based on a fit to sample data.</p>
   *
   * @param data The sample data used to fit the distribution parameters.
   */
  public BetaDist(double[] data) {
    super();
    fitSampleData(data);
  }

  /**
   * <p><i>Constructor</i>.  Construct a BetaDist distribution
   * based on a fit to sample data.  The <i>method</i> argument
   * specifies the fitting method.</p>
   *
   * @param data The sample data used to fit the distribution parameters.
   * @param method The method used to fit the parameters.
   */
  public BetaDist(double[] data, FittingMethod method) {
    super();
    fitSampleData(data,method);
  }


  /**
   * <p><i>Fit sample data using method of moments.</i></p>
   * <p>
   * NOTE: Method of moments estimation does not utilize
   * all of the properties of the sample to more accurately estimate
   * the parameters of the distribution. When possible, the user should utilize
   * the maximum likelihood estimation option.
   * </p>
   *
   */
  public boolean fitSampleData(final ProductMoments pMO) {
    // nu is shape0 + shape1 from matching mean and variance. Example: mean 0.4 and standard
    // deviation 0.2 give nu = 0.24/0.04 - 1 = 5, so shape0 = 2 and shape1 = 3. The fit needs the
    // mean inside (0, 1) and variance below mean·(1-mean).
    final double nu = pMO.getMean()*(1-pMO.getMean())/(pMO.getStDv()*pMO.getStDv()) - 1;
    if (nu < 1.E-5 || pMO.getMean() < 1.E-5 || pMO.getMean() > 1-1.E-5) {
      setShape0(Double.NaN);
      setShape1(Double.NaN);
      return(false);
    }
    setShape0(pMO.getMean()*nu);
    setShape1((1-pMO.getMean())*nu);
    return(true);
  }

  
  /**
   * <p><i>Fit sample data using L-moments.</i></p>
   * <p>
   * The first shape parameter is solved numerically with Newton's method
   * from the first two L-moments.
   * </p>
   *
   */
  public boolean fitSampleData(final LinearMoments lMO) {
    final double samp0 = lMO.getL1();
    final double samp1 = lMO.getL2();
    
    // At fixed mean, the second L-moment approaches mean·(1-mean) as shape0 approaches 0, so samp1
    // at or above that bound has no solution.
    if ( samp0 < 1E-5 || samp0 > 1-1E-5 || samp1 >= samp0*(1-samp0)) {
      setShape0(Double.NaN);
      setShape1(Double.NaN);
      return(false);
    }
    
    // Equation to correctly find parameters
    EquationSolverNewton testeq = new EquationSolverNewton(){
      private static final double sqrtPi = 1.772453850905516;  // Square root of pi
      final double mean;

      {
        mean = samp0;  // The mean is the first L-moment.
      }

      // The ratio Γ(z+0.5)/Γ(z) is formed from a log-gamma difference, so large arguments do not
      // overflow Γ itself.
      private double gammaRatio(double z) {
        return Math.exp(SpecialFunctions.logGamma(z+0.5)-SpecialFunctions.logGamma(z));
      }

      @Override
      public double f(double gamma) {
        // beta_1 is the second L-moment of a Beta with shape0 = gamma and the sample mean, where
        // shape1 = gamma·(1/mean - 1) and the shape sum is gamma/mean. Check: mean 0.5 and gamma 1
        // give 1/6, the uniform value. gamma == 0 uses the limiting value mean·(1-mean) to avoid
        // 0/0.
        double beta_1;
        if (gamma == 0) {
          beta_1 = mean*(1-mean);
        } else {
            beta_1 = mean*gammaRatio(gamma)*gammaRatio(gamma*(1/mean-1))/(gamma*sqrtPi*gammaRatio(gamma/mean));
        }
        // f is expressed as 1/L2², the same form as the 1/samp1² passed to newton.
        return(1/(beta_1*beta_1));
      }
    };
    
    try {
      setShape0(testeq.newton(1/(samp1*samp1),1,1.E-10,100));
      // shape1 follows from mean = shape0/(shape0+shape1). For example, mean 0.4 and shape0 2 give
      // shape1 3.
      setShape1(getShape0()*(1/samp0-1));
      // A NaN from newton passes the clamp in setShape0, so it is reported here as failure.
      return(!Double.isNaN(getShape0()));
    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  public void setShape0(double s0) {
    // NaN compares false here and is stored unchanged.
    if (s0 <= MIN_SHAPE0)
      s0 = MIN_SHAPE0;
    _shape0 = s0;
  }


  public double getShape0() {
    return(_shape0);
  }


  public void setShape1(double s1) {
    if (s1 <= MIN_SHAPE1)
      s1 = MIN_SHAPE1;
    _shape1 = s1;
  }


  public double getShape1() {
    return(_shape1);
  }

  /**
   * <p><i>Return a String representing the distribution type. </i></p>
   *
   * @return A String representing the distribution type.
   */
  public String getType() {
    return("Beta");
  }

  /**
   * <p><i>Return a String[] representing the names of the parameters. </i></p>
   *
   * @return String[] representing the names of the parameters. In this
   * case, the method will return "Shape0" and "Shape1".
   */
  public String[] getParamNames() {
    final String[] paramNames = {"Shape0", "Shape1"};
    return(paramNames);
  }

  /**
   * <p>
   * <i>Get the parameter values associated with this Beta distribution</i>.
   * </p>
   * 
   * @return A double[] containing the by the user specified shape parameters.
   *  In this case, double[0] = shape0, double[1] = shape1.
   */
  public double[] getParamVals() {
    final double[] paramVals = {getShape0(), getShape1()};
    return(paramVals);
  }

  /**
   * <p>
   * <i>Set the parameter values associated with this BetaDist
   * distribution.</i>
   * </p>
   * 
   * @param params A double[] containing the shape0, shape1 values for
   * this distribution.
   */
  public void setParamVals(double[] params) {
    if (params.length != getParamVals().length)
      throw new IllegalArgumentException("Improper number of parameters for "+getClass().getName()+". "+params.length+" were provided but "+getParamVals().length+" were expected");
    setShape0(params[0]);
    setShape1(params[1]);
  }
  
  /**
   * <p> <i>Return a copied <code>BetaDist</code> object
   * equal to this one</i>.</p>
   *
   * @return A copied <code>BetaDist</code> object equal to this one.
   */
  public Object clone() {
    return((BetaDist) super.clone());
  }

  /**
   * <p><i>Initialize ****STATE ONLY**** of object from data found in
   * <code>BufferedReader</code></i></p>
   *
   * @param input The reader object from which the data will be pulled.
   * @see #write(BufferedWriter)
   * @see AbstractContDist#read(BufferedReader)
   */
  public void read(BufferedReader input) {
    try {
      String lineVal = input.readLine();
      while (lineVal != null) {
        if (lineVal.length() != 0) {
          String currIndField = RMAIO.getType(lineVal,":");
          String currIndVal = RMAIO.getParam(lineVal,":");
          if (currIndField.equals("BetaDistEnd"))
            break;
          else if (currIndField.equals("Shape0"))
            setShape0(Double.parseDouble(currIndVal));
          else if (currIndField.equals("Shape1"))
            setShape1(Double.parseDouble(currIndVal));
        }
        lineVal=input.readLine();
      }
    } catch(IOException e) {
      throw new UncheckedIOException("Failed to read BetaDist Data.", e);
    }
  }

  /**
   * <p><i>Write ****STATE ONLY**** of object data to
   * <code>BufferedWriter</code></i></p>
   *
   * @param output The writer object to which the data will be written.
   * @see #read(BufferedReader)
   * @see AbstractContDist#write(BufferedWriter)
   */
  public void write(BufferedWriter output) {
    RMAIO.fout(output, "BetaDistBegin");
    RMAIO.fout(output, "Shape0:" + Double.toString(getShape0()));
    RMAIO.fout(output, "Shape1:" + Double.toString(getShape1()));
    RMAIO.fout(output, "BetaDistEnd");
  }

  /**
   * <p>
   * <i>Compute probability density value</i>.
   * </p>
   * 
   * @param x (required) Value at which to compute probability density.
   * @return The probability density value for a value.
   */
  public double getPDF(double x) {
    // Because of the setter clamp, this test fails only when a shape is NaN.
    if (_shape0 > 0 && _shape1 >0) {
      // The endpoints return 0 even where the density is unbounded, as at x = 0 with shape0 < 1.
      if (x > 0. && x < 1.)
        return(Math.pow(x,_shape0-1)*Math.pow(1-x,_shape1-1)/SpecialFunctions.beta(_shape0,_shape1));
      return(0.);
    } else {
      return(Double.NaN);
    }
  }

  /**
   * <p>
   * <i>Compute cumulative probability</i>.
   * </p>
   * 
   * @param x (required) Value at which to compute cumulative probability.
   * @return Cumulative probability at value.
   */
  public double getCDF(double x) {
    if (_shape0 > 0 && _shape1 >0) {
      if (x <= 0.) {
        return(0.);
      } else if (x >= 1.) {
        return(1.);
      }
      return(SpecialFunctions.regIncompleteBeta(_shape0, _shape1, x));
    } else {
      return(Double.NaN);
    }
  }

  /**
   * <p>
   * <i>Compute distribution variate given a cumulative probability</i>.
   * </p>
   * 
   * @param prob (required) Cumulative probability at which to compute
   * x-value.
   * @return x-value of distribution variate.
   */
  public double invCDF(final double prob) {
    if (_shape0 > 0 && _shape1 >0) {
      if (prob <= 0.) {
        return(0.);
      } else if (prob >= 1.) {
        return(1.);
      }
  
      // The search is bracketed by [0, 1], the support of the distribution.
      return(invCDFNewtonBiSearch(prob, 0., 1., 1.E-8, 100));
    } else {
      return(Double.NaN);
    }
  }
  
  /**
   * <p><i>Get the log-likelihood value</i>.</p>
   *
   * @param data The sample data used to compute the sum of the log likelihoods of the parameters.
   * @return The log-likelihood value for the parameters given the data.
   */
  public double getLogLikelihood(final double[] data) {
    final int N = data.length;
    double C = 0, D = 0;

    /*
     * Sum the log terms of each sample point.
     */
    for (int i = 0; i < N; i++) {
      // Samples must lie strictly inside (0, 1). A value of 0 or 1 gives -Infinity, and values
      // outside give NaN.
      C += Math.log(data[i]);
      D += Math.log(1-data[i]);
    }

    return (-N*Math.log(SpecialFunctions.beta(_shape0, _shape1)) + (_shape0-1)*C + (_shape1-1)*D);
  }

  /**
   * <p><i>Gets the Jacobian of the log-likelihood function</i>.</p>
   * <p>
   * The Jacobian of the log-likelihood function is valuable in
   * maximizing the function analytically as opposed to numerically.</p>
   *
   * @param data The sample data used for computing the Jacobian.
   * @return The Jacobian of the log likelihood function.
   * @see #getLogLikelihood(double[])
   */

  public double[] getLogLikelihoodJacobian(final double[] data) {
    double[] logLikelihoodJac = new double[2];
    final int N = data.length;
    
    double C = 0, D = 0;
    for (int i = 0; i < N; i++) {
      C += Math.log(data[i]);
      D += Math.log(1-data[i]);
      
    }

    double E = SpecialFunctions.digamma(_shape0+_shape1);
    
    // Element 0 is C - N·ψ(shape0) + N·ψ(shape0+shape1), the derivative with respect to shape0;
    // element 1 is the same for shape1 with D.
    logLikelihoodJac[0] = -(N*SpecialFunctions.digamma(_shape0)-N*E-C);
    logLikelihoodJac[1] = -(N*SpecialFunctions.digamma(_shape1)-N*E-D);
    
    return(logLikelihoodJac);
  }

  /**
   * <p><i>Gets the Hessian of the log-likelihood function</i>.</p>
   * <p>
   * The Hessian of the BetaDist log-likelihood function does not depend on the
   * sample values, only on their count and on the shape parameters.
   * </p>
   *
   * @param data The sample data used for computing the Hessian.
   * @return The Hessian of the log likelihood function evaluated at the current parameter values.
   * @see #getLogLikelihood(double[])
   */

  public double[] getLogLikelihoodHessian(final double[] data) {
    // This is a flattened 2x2 row-major matrix of negated second derivatives, and entries 1 and 2
    // hold the same cross term.
    double[] logLikelihoodHess = new double[4];
    final int N = data.length;
    
    double E = SpecialFunctions.trigamma(_shape0+_shape1);

    logLikelihoodHess[0] = N*(SpecialFunctions.trigamma(_shape0)-E);
    logLikelihoodHess[1] = N*(-E);
    logLikelihoodHess[2] = logLikelihoodHess[1];
    logLikelihoodHess[3] = N*(SpecialFunctions.trigamma(_shape1)-E);
    
    return(logLikelihoodHess);
  }

}
