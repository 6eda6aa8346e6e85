package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
Exponential Distribution<br>
<br>
PDF:<br>
 F(scale) = e^(-x/scale)/scale<br> 
<br>
0 <= x; 0 < scale;<br>
<br>
CDF:<br>
 G(scale) = 1 - e^(-x/scale)
<br>
0 <= x; 0 < scale;
*/
public class ExponentialDist extends AbstractContDist
{
    /**
     * Floor for the scale. setScale raises anything at or below it, including zero and negatives,
     * to this value.
     */
    protected static final double MIN_SCALE = 1.0e-05;
 
    /**
    * Default constructor. Uses default scale.
    *
    */
    public ExponentialDist()
    {
	this(1.0);
    }

    /**
    * Creates a distribution with the given scale.
    *
    * @param scale - scale to use in distribution
    *
    */
    public ExponentialDist(double scale)
    {
	setScale(scale);
    }

    /**
    * Distribution having scale equal to the average of
    * the input samples.
    * @param samples - data samples
    */
    public ExponentialDist(double[] samples)
    {
	fitSampleData(samples);
    }

    /**
    * Distribution constructed to have scale matching the average
    * of the given samples according to the given method.
    *
    * @param samples the samples to fit
    *
    * @param method the method of fitting
    *
    **/
    public ExponentialDist(double[] samples, FittingMethod method)
    {
	fitSampleData(samples, method);
    }

    /**
     * Fits the distribution to have scale equal to the mean.
     * returns true if successful.
     * @return true on success
     */
    @Override
    public boolean fitSampleData(ProductMoments moments)
    {
	// Means below MIN_SCALE, including zero and negatives, fail the fit.
	if ( moments.getMean() < MIN_SCALE ) {
	    setScale(Double.NaN);
	    return false;
	}

	setScale(moments.getMean());

	return true;
    }

    /**
     * Fits the distribution to have scale equal to L1 (first moment.
     * returns true if successful.
     * @return true on success
     */
    @Override
    public boolean fitSampleData(LinearMoments moments)
    {
	if ( moments.getL1() < MIN_SCALE ) {
	    setScale(Double.NaN);
	    return false;
	}

	setScale(moments.getL1());

	return true;
    }

    /**
    * Sets the scale of this distribution.
    *
    * @param scale the new scale
    *
    **/
    public void setScale(double scale)
    {
	// NaN passes through unchanged because the comparison with NaN is false, so a failed fit
	// stores NaN.
	if ( scale <= MIN_SCALE ) scale = MIN_SCALE;
	this.scale = scale;
    }

    /**
    * Returns the scale of this distribution.
    *
    **/
    public double getScale ()
    {
	return this.scale;
    }

    /**
    * Returns a string description of the distribution.
    *
    **/
    @Override
    public String getType()
    {
	return "Exponential";
    }

    /**
    * Returns an array containing the names of the non-threshold parameters
    * of the distribution. The order matches the array returned by
    * getParamVals().
    *
    * @see #getParamVals
    *
    **/
    @Override
    public String[] getParamNames()
    {
	return new String[] {"Scale"};
    }

    /**
    * Returns an array containing the non-threshold parameter values
    * of the distribution. The order matches the array returned by
    * getParamNames().
    *
    * @see #getParamNames
    *
    **/
    @Override
    public double[] getParamVals()
    {
	return new double[] {getScale()};
    }

    /**
    * Sets the non-threshold parameters of the distribution to the given values.
    * The ordering must be consistent with getParamVals() and getParamNames().
    *
    * @see #getParamVals
    * @see #getParamNames
    *
    * @param vals - values of the parameters
    *
    */
    @Override
    public void setParamVals(double[] vals)
    {
	// Exactly one value is required.
	if (vals.length != getParamVals().length)
	    throw new IllegalArgumentException("Improper number of parameters for "
					       + getClass().getName() + ". " + vals.length
					       + " were provided but " + getParamVals().length
					       + " were expected");
	setScale(vals[0]);
    }

    /**
    * Returns a clone of this distribution.
    *
    **/
    @Override
    public Object clone()
    {
	return (ExponentialDist) super.clone();
    }

    /**
     * Reads the exponential distribution, skipping empty lines.
     * @param input the reader holding the serialized object data
     */
    @Override
    public void read(BufferedReader input)
    {
	try {
	    // Expects lines of the form "Key:value". Blank lines and unknown keys are skipped, and
	    // reading stops at ExponentialDistEnd or end of input. An I/O error is printed and
	    // rethrown, and keeps any scale already read.
	    String Line = input.readLine();
	    String Word, Second;
	    
	    while ( Line != null ) {
		if ( Line.length() == 0 ) {
		    Line = input.readLine();
		    continue;
		}
		Word = RMAIO.getType(Line,":");
		Second = RMAIO.getParam(Line,":");
		if ( Word.equals("ExponentialDistEnd") ) break;
		
		// A non-numeric value makes parseDouble throw NumberFormatException, which is not caught
		// here.
		if (Word.equals("Scale")) 	setScale(Double.parseDouble(Second));
		
		Line = input.readLine();
	    }

	}
	catch (IOException e) {
	    System.out.println("Failed to read ExponentialDist Data.   " + e);
	    e.printStackTrace();
	    throw new UncheckedIOException(e);
	}
    }

    /**
     * Writes the exponential distribution.
     * @param output the writer to write the object information to
     */
    @Override
    public void write(BufferedWriter output)
    {
	// Writes the same begin line, "Scale:" key and end marker that read parses.
	RMAIO.fout(output,"ExponentialDistBegin");
	RMAIO.fout(output,"Scale:" + Double.toString(getScale()));
	RMAIO.fout(output,"ExponentialDistEnd");
    }

    /**
    * Probability density function. Evaluates the p.d.f (density of Probability)
    * at the given value.
    *
    * @param x the value at which to evaluate the p.d.f.
    *
    **/
    @Override
    public double getPDF(double x)
    {
	// Zero and negative x give density 0.
	if ( x <= 0.0 ) return 0.0;
	return Math.exp(-x/getScale())/getScale();
    }

    /**
    * Cumulative distribution function. Evaluates the c.d.f. (Probability of value being less than)
    * at the given value.
    *
    * @param x the value at which to evaluate the c.d.f.
    *
    **/
    @Override
    public double getCDF(double x)
    {
	if ( x <= 0.0 ) return 0.0;
	return 1-Math.exp(-x/getScale());
    }

    /**
     * Returns the value corresponding to the given probability.
     * Probabilities at or below 0 give 0, those at or above 1 give
     * positive infinity.
     *@param prob probability at which to evaluate the inverse c.d.f.
     *@returns the value corresponding to the given probability
    **/
    @Override
    public double invCDF(double prob)
    {
	if ( prob <= 0 ) return 0.0;
	if ( prob >= 1 ) return Double.POSITIVE_INFINITY;
	// Example: scale 2, prob 0.5 gives -ln(0.5)·2 ≈ 1.386.
	return -Math.log(1-prob)*getScale();
    }

    /**
     * Maximum likelihood fitting.
     * @param ml the maximum likelihood object containing the sample data to fit.
     * @return true on success.
     */
    @Override
    public boolean fitSampleData(MaximumLikelihood ml)
    {
	// Assigns the field directly, so the MIN_SCALE floor in setScale is not applied; an empty
	// sample leaves scale 0.
	scale = 0;
	for ( int i = 0; i < ml.getSample().length; i++ ) scale += ml.getSample()[i]/ml.getSample().length;

	return true;
    }

    @Override
    public double getLogLikelihood(double[] samples)
    {
	double sumlnI = 0;
	for ( int i = 0; i < samples.length; i++ ) sumlnI += samples[i];

	// n·ln(1/scale) - sum/scale. Example: scale 2, samples {1, 3} gives 2·ln(0.5) - 4/2 ≈ -3.386.
	return samples.length * Math.log(1 / getScale()) - (1 / (getScale())) * sumlnI;
    }

    private double scale;
}
