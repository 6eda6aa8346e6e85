package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import rma.util.RMAIO;

/**
 * A four-parameter Beta distribution.
 * <br><br>
 *
 */
@SuppressWarnings("serial")
public class Beta4ParamDist extends BetaDist {
  /**
   * The bounds map the unit-interval Beta onto [left, right]. Density, CDF and likelihood methods
   * divide by or take the log of right - left, so they give finite values only while the width is
   * positive.
   */
  private double _left;
  private double _right;

  /**
   * <p><i>Constructor</i>.  Construct a Beta4ParamDist with default
   * parameters <i>shape0</i>=2, <i>shape1</i>=2, <i>left</i>=0, and <i>right</i>=1.</p>
   */
  public Beta4ParamDist() {
    this(2,2,0,1);
  }

  /**
   * <p><i>Constructor</i>.  Construct a Beta4ParamDist with parameters <i>shape0</i> = s0,
   * <i>shape1</i> = s1, <i>left</i> = l, and <i>right</i> = r.<p>
   *
   * @param s0 The first shape parameter for the Beta distribution.
   * @param s1 The second shape parameter for the Beta distribution.
   * @param l The left bound for the Beta distribution.
   * @param r The right bound for the Beta distribution.
   */
  public Beta4ParamDist(double s0, double s1, double l, double r) {
    super(s0,s1);
    // A reversed pair is not swapped. Instead, right is raised to meet left, which gives zero
    // width.
    if (l > r)
      r = l;

    _left = l;
    _right = r;
  }

  /**
   * <p><i>Constructor</i>.  Construct a Beta4ParamDist distribution
   * based on a fit to sample data.</p>
   *
   * @param data The sample data used to fit the distribution parameters.
   */
  public Beta4ParamDist(double[] data) {
    super();
    // The bound fields hold Java's default 0.0 here until the fit sets them.
    fitSampleData(data);
  }

  /**
   * <p><i>Constructor</i>.  Construct a Beta4ParamDist distribution
   * based on a fit to sample data.  The <i>method</i> argument
   * specifies the fitting method.</p>
   *
   * @param data The sample data used to fit the distribution parameters.
   * @param method The method used to fit the parameters.
   */
  public Beta4ParamDist(double[] data, FittingMethod method) {
    super();
    fitSampleData(data,method);
  }

  /**
   * <p><i>Fit sample data using Product Moments.</i></p>
   * <p>
   * NOTE: This fitting method is not recommended if parameters min and max are specified subjectively. Method has no general use, but rather only if data range can be
   * specified with scientific certainty (e.g.  in the case of raw coefficient of correction).
   * </p>
   */
  public boolean fitSampleData(final ProductMoments pMO) {
    double kurt = pMO.getKurt();
    double skew = pMO.getSkew();
    
    // Kurtosis is taken as plain, not excess, kurtosis; Beta(3.5, 3.5) has skew 0 and kurtosis
    // 2.4. Both a and b must be positive: a > 0 means kurtosis exceeds skew² + 1, and b > 0 keeps
    // the implied shape sum finite and positive.
    double a = kurt-skew*skew-1.;
    double b = 1.5*skew*skew-kurt+3.;

    if (a < 1.E-5 || b < 1.E-5) {
      // On failure all four values become NaN. NaN passes the shape setters unchanged because the
      // clamp comparison is false for NaN.
      setShape0(Double.NaN);
      setShape1(Double.NaN);
      setLeft(Double.NaN);
      setRight(Double.NaN);
      return(false);
    }
    // sumShape is shape0 + shape1. Worked example: skew 0 and kurtosis 2.4 give a = 1.4, b = 0.6,
    // sumShape = 7, c = √128 ≈ 11.31 and d = 0, so both shapes are 3.5.
    double sumShape = 3.*a/b;

    double c = Math.sqrt((2+sumShape)*(2+sumShape)*skew*skew + 16*(1+sumShape));
    // |d| < 1 because the 16(1+sumShape) term is positive; d takes the sign of the skew, so a
    // negative skew gives shape0 > shape1.
    double d = (2+sumShape)*skew/c;
    
    setShape0(0.5*sumShape*(1.-d));
    setShape1(0.5*sumShape*(1.+d));

    // dist is the full width right - left, and left sits shape0/sumShape of that width below the
    // mean. In the example, dist ≈ 5.66·stdev and left ≈ mean - 2.83·stdev. The shapes must be set
    // first, because the bounds read them back after the setters' lower clamp.
    double dist = 0.5*pMO.getStDv() * c;
    setLeft(pMO.getMean() - getShape0()*dist/sumShape);
    setRight(pMO.getMean() + getShape1()*dist/sumShape);
    
    return(true);
  }

  /**
   * <p><i>Fit sample data using L-moments.</i></p>
   * <p>
   * Not supported for this distribution: all parameters are set to NaN
   * and false is returned.
   * </p>
   */
  public boolean fitSampleData(final LinearMoments lMO) {
    setShape0(Double.NaN);
    setShape1(Double.NaN);
    setLeft(Double.NaN);
    setRight(Double.NaN);
    return(false);
  }

  /**
   * <p><i>Set the left bound.</i></p>
   *
   * @param l The left bound.
   */
  public void setLeft(double l) {
    _left = l;
  }


  /**
   * <p><i>Get the left bound.</i></p>
   *
   * @return The left bound.
   */
  public double getLeft() {
    return(_left);
  }
  /**
   * <p><i>Set the right bound.</i></p>
   *
   * @param r The right bound.
   */
  public void setRight(double r) {
    _right = r;
  }


  /**
   * <p><i>Get the right bound.</i></p>
   *
   * @return The right bound.
   */
  public double getRight() {
    return(_right);
  }
  
  /**
   * <p><i>Return a String representing the distribution type. </i></p>
   *
   * @return A String representing the distribution type.
   */
  public String getType() {
    return("Beta4Param");
  }

  /**
   * <p><i>Return a String[] representing the names of the parameters. </i></p>
   *
   * @return String[] representing the names of the parameters.
   */
  public String[] getParamNames() {
    final String[] paramNames = {"Shape0", "Shape1", "Left", "Right"};
    return(paramNames);
  }

  /**
   * <p>
   * <i>Get the parameter values associated with this Beta4Param distribution</i>.
   * </p>
   * 
   * @return A double[] of shape0, shape1, left, and right.
   */
  public double[] getParamVals() {
    final double[] paramVals = {getShape0(), getShape1(), getLeft(), getRight()};
    return(paramVals);
  }

  /**
   * <p>
   * <i>Set the parameter values associated with this Beta4ParamDist
   * distribution.</i>
   * </p>
   * 
   * @param params A double[] of shape0, shape1, left, and right.
   */
  public void setParamVals(double[] params) {
    if (params.length != getParamVals().length)
      throw new IllegalArgumentException("Improper number of parameters for "+getClass().getName()+". "+params.length+" were provided but "+getParamVals().length+" were expected");
    setShape0(params[0]);
    setShape1(params[1]);
    setLeft(params[2]);
    setRight(params[3]);
  }
  
  /**
   * <p> <i>Return a copied <code>Beta4ParamDist</code> object
   * equal to this one</i>.</p>
   *
   * @return A copied <code>Beta4ParamDist</code> object equal to this one.
   */
  public Object clone() {
    return((Beta4ParamDist) super.clone());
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
        // Blank lines and unknown keys, including the Begin marker, are skipped, and keys that
        // never appear keep their current values. Only IOException is caught, so a malformed
        // number throws NumberFormatException out of this method with earlier fields already set.
        if (lineVal.length() != 0) {
          String currIndField = RMAIO.getType(lineVal,":");
          String currIndVal = RMAIO.getParam(lineVal,":");
          if (currIndField.equals("Beta4ParamDistEnd"))
            break;
          else if (currIndField.equals("Shape0"))
            setShape0(Double.parseDouble(currIndVal));
          else if (currIndField.equals("Shape1"))
            setShape1(Double.parseDouble(currIndVal));
          else if (currIndField.equals("Left"))
            setLeft(Double.parseDouble(currIndVal));
          else if (currIndField.equals("Right"))
            setRight(Double.parseDouble(currIndVal));
        }
        lineVal=input.readLine();
      }
    } catch(IOException e) {
      System.out.println("Failed to read Beta4ParamDist Data.   " + e);
      e.printStackTrace();
      throw new UncheckedIOException(e);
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
    RMAIO.fout(output, "Beta4ParamDistBegin");
    // Double.toString output, including "NaN", is read back exactly by Double.parseDouble in read.
    RMAIO.fout(output, "Shape0:" + Double.toString(getShape0()));
    RMAIO.fout(output, "Shape1:" + Double.toString(getShape1()));
    RMAIO.fout(output, "Left:" + Double.toString(getLeft()));
    RMAIO.fout(output, "Right:" + Double.toString(getRight()));
    RMAIO.fout(output, "Beta4ParamDistEnd");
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
    // Dividing by scale is the change-of-variable factor. Example: left 2, right 6 and x 3 map to
    // 0.25, and the density is the unit Beta density at 0.25 divided by 4. Points outside [left,
    // right] map outside (0, 1) and give 0.
    double scale = getRight()-getLeft();
    return(super.getPDF((x-getLeft())/scale) / scale);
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
    double scale = getRight()-getLeft();
    // The CDF needs no 1/scale factor because it is a probability, not a density.
    return(super.getCDF((x-getLeft())/scale));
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
    // scale is captured before the bounds are reset, because it is still needed after the parent
    // call.
    double scale = getRight()-getLeft();
    double oldRight = getRight();
    double oldLeft = getLeft();
    
    // The bounds are set to 0 and 1 while the parent search runs, so any overridden method it
    // reaches works on the unit interval. They are restored before the result is rescaled.
    // Example: left 2, right 6 and unit quantile 0.5 give 4; prob ≤ 0 gives left and prob ≥ 1
    // gives right.
    setLeft(0.);
    setRight(1.);
    double invCDFval = super.invCDF(prob);
    setLeft(oldLeft);
    setRight(oldRight);
    return(getLeft()+scale*invCDFval);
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
     * Sum the log distances of each sample point from the bounds.
     */
    for (int i = 0; i < N; i++) {
      // Every sample must lie strictly inside (left, right). A point on a bound adds -Infinity and
      // one outside adds NaN. An empty array gives 0.
      C += Math.log(data[i]-getLeft());
      D += Math.log(getRight()-data[i]);
    }

    // This is the sum of log densities: (shape0-1)·C + (shape1-1)·D - N·log B(shape0, shape1) -
    // N·(shape0+shape1-1)·log(right-left).
    return ((_shape0-1)*C + (_shape1-1)*D - N*Math.log(SpecialFunctions.beta(_shape0, _shape1)) - N*(_shape0+_shape1-1)*Math.log(getRight()-getLeft()));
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
    // Entries follow getParamVals order: shape0, shape1, left, right. Each is the partial
    // derivative of getLogLikelihood for that parameter.
    double[] logLikelihoodJac = new double[4];
    final int N = data.length;
    
    double C = 0, D = 0, E = 0, F = 0;
    for (int i = 0; i < N; i++) {
      C += Math.log(data[i]-getLeft());
      D += Math.log(getRight()-data[i]);
      
      E += 1/(data[i]-getLeft());
      F += 1/(getRight()-data[i]);
    }

    double G = SpecialFunctions.digamma(_shape0+_shape1);
    double H = SpecialFunctions.digamma(_shape0);
    double I = SpecialFunctions.digamma(_shape1);
    
    logLikelihoodJac[0] = C-N*(H-G)-N*Math.log(getRight()-getLeft());
    logLikelihoodJac[1] = D-N*(I-G)-N*Math.log(getRight()-getLeft());
    // Moving left changes both the log(x - left) terms and the log-width term, hence the two parts
    // with opposite signs.
    logLikelihoodJac[2] = -(_shape0-1)*E+N*(_shape0+_shape1-1)*(1/(getRight()-getLeft()));
    logLikelihoodJac[3] = (_shape1-1)*F-N*(_shape0+_shape1-1)*(1/(getRight()-getLeft()));
    
    return(logLikelihoodJac);
  }

  /**
   * <p><i>Gets the Hessian of the log-likelihood function</i>.</p>
   * <p>
   * The values are returned as a flattened 4x4 matrix (row-major) with the
   * sign convention of the negated second derivatives.
   * </p>
   *
   * @param data The sample data used for computing the Hessian.
   * @return The Hessian of the log likelihood function evaluated at the current parameter values.
   * @see #getLogLikelihood(double[])
   */

  public double[] getLogLikelihoodHessian(final double[] data) {
    // Entry 4·i + j pairs parameters i and j in getParamVals order. Entries below the diagonal
    // copy the ones above it, so the matrix is symmetric.
    double[] logLikelihoodHess = new double[16];
    final int N = data.length;
    
    double C = 0, D = 0, E = 0, F = 0;
    for (int i = 0; i < N; i++) {
      C += 1./(data[i]-getLeft());
      D += 1./(getRight()-data[i]);
      
      E += 1./((data[i]-getLeft())*(data[i]-getLeft()));
      F += 1./((getRight()-data[i])*(getRight()-data[i]));
    }

    double G = SpecialFunctions.trigamma(_shape0+_shape1);
    double H = SpecialFunctions.trigamma(_shape0);
    double I = SpecialFunctions.trigamma(_shape1);

    logLikelihoodHess[0] = N*(H-G);
    logLikelihoodHess[1] = N*(-G);
    logLikelihoodHess[2] = C-N/(getRight()-getLeft());
    logLikelihoodHess[3] = N/(getRight()-getLeft());
    
    logLikelihoodHess[4] = logLikelihoodHess[1];
    logLikelihoodHess[5] = N*(I-G);
    logLikelihoodHess[6] = -N/(getRight()-getLeft());
    logLikelihoodHess[7] = -D+N/(getRight()-getLeft());
    
    logLikelihoodHess[8] = logLikelihoodHess[2];
    logLikelihoodHess[9] = logLikelihoodHess[6];
    logLikelihoodHess[10] = (_shape0-1)*E-N*(_shape0+_shape1-1)/((getRight()-getLeft())*(getRight()-getLeft()));
    logLikelihoodHess[11] = N*(_shape0+_shape1-1)*(1/((getRight()-getLeft())*(getRight()-getLeft())));
    
    logLikelihoodHess[12] = logLikelihoodHess[3];
    logLikelihoodHess[13] = logLikelihoodHess[7];
    logLikelihoodHess[14] = logLikelihoodHess[11];
    logLikelihoodHess[15] = (_shape1-1)*F-N*(_shape0+_shape1-1)*(1/((getRight()-getLeft())*(getRight()-getLeft())));

    return(logLikelihoodHess);
  }

  /**
   * <p><i>Estimate the bounds on each parameter of the Beta distribution from sample data. </i></p>
   * <p><i>The shape bounds are set plus or minus 25% of the shape values estimated
   * from the normalized data.  The left bound lies between the data minimum less 25%
   * and the data minimum; the right bound lies between the data maximum and the
   * data maximum plus 25%.</i></p>
   *
   * @param data The sample data on which the user will base the bounds. The array is sorted in place.
   * @return A double[][] where the first row (index 0) represents the lower bound for each parameter and the second
   * row (index 1) represents the upper bound for each parameter.
   */
  public double[][] getParamBounds(final double[] data) {
    double[][] paramBounds = new double[2][4];    // paramBounds[0][i]
                                                  // represents the lower
                                                  // bound of the ith
                                                  // parameter, and
                                                  // paramBounds[1][i]
                                                  // represents the
                                                  // upper bound of the
                                                  // ith parameter.
    // compute bounds on left and right

    // get normalized left and right data points
    Arrays.sort(data);
    // Sorting here reorders the caller's array. An empty array throws
    // ArrayIndexOutOfBoundsException on data[0], and all-equal data give 0/0, making new_data NaN.
    final double minData = data[0];
    final double maxData = data[data.length-1];
    double[] new_data = new double[data.length];

    // get normalized data for new Beta call
    for (int i = 0; i < data.length; i++) {
      // Normalizing maps the minimum to 0 and the maximum to 1, so the two-parameter fit gives
      // shape estimates independent of the data's location and scale.
      new_data[i] = (data[i]-minData)/(maxData-minData);
    }

    // new call to Beta to get shape estimates
    BetaDist parEst = new BetaDist();
    parEst.fitSampleData(new_data);

    // Shape ranges run from 75% to 125% of the estimate; for example, 4 gives [3, 5].
    paramBounds[0][0] = parEst.getShape0()-0.25*parEst.getShape0();  // Shape0
    paramBounds[1][0] = parEst.getShape0()+0.25*parEst.getShape0();

    paramBounds[0][1] = parEst.getShape1()-0.25*parEst.getShape1();  // Shape1
    paramBounds[1][1] = parEst.getShape1()+0.25*parEst.getShape1();
    
    // Example with positive data: minimum 8 and maximum 20 give a left range of [6, 8] and a right
    // range of [20, 25].
    paramBounds[0][2] = minData-0.25*Math.abs(minData);  // Left
    paramBounds[1][2] = minData;
    
    paramBounds[0][3] = maxData;  // Right
    paramBounds[1][3] = maxData+0.25*Math.abs(maxData);

    return(paramBounds);
  }

}
