package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

public class LogisticDist extends AbstractContDist {

	private double loctn;
	private double scale;

	private static final double MIN_SCALE = 0.00001;

	public LogisticDist() {
		this( 0.0, 1.0 );
	}

	public LogisticDist(double loctn, double scale) {
		this.setLoctn( loctn );
		this.setScale( scale );
	}

	public LogisticDist(double[] sampleData) {
		this.fitSampleData( sampleData );
	}

	public LogisticDist(double[] sampleData, FittingMethod e) {
		this.fitSampleData( sampleData, e );
	}

	@Override
	public boolean fitSampleData(ProductMoments CMomnt) {
		// Moment match: logistic variance is pi^2 scale^2 / 3, so scale = sqrt(3) * stdv / pi,
		// about 0.5513 * stdv. A stdv of 2 gives a scale of about 1.103.
		double std = Math.sqrt( 3 ) * CMomnt.getStDv() / Math.PI;
		// A degenerate sample marks both parameters NaN and reports failure. NaN gets past
		// setScale because NaN <= MIN_SCALE is false.
		if ( std < MIN_SCALE ) {
			this.setLoctn( Double.NaN );
			this.setScale( Double.NaN );
			return false;
		}
		this.setLoctn( CMomnt.getMean() );
		this.setScale( std );
		return true;
	}

	/**
	 * @inheritDoc
	 */
    @Override
	public boolean fitSampleData(LinearMoments LMomnt) {
		// Todo Make sure loctn and scale are not Infinity?
		//set to nan
		if ( LMomnt.getL2() < MIN_SCALE ) {
			this.setLoctn( Double.NaN );
			this.setScale( Double.NaN );
			return false;
		}
		// For the logistic, the first L-moment is the location and the second equals the scale, so
		// both are used directly.
		this.setLoctn( LMomnt.getL1() );
		this.setScale( LMomnt.getL2() );

		return true;
	}

	/**
	 * @param val is the control point or location
	 */
	public void setLoctn(double val) {
		//TODO Make sure loctn is not equal to Inifinity
		loctn = val;
	}

	/**
	 * @return control pont or location
	 */
	public double getLoctn() {
		return loctn;
	}

	/**
	 * @param val scale, raised to the minimum scale if smaller
	 */
	public void setScale(double val) {
		// Zero, negative and tiny values are raised to MIN_SCALE. NaN is stored unchanged.
		if ( val <= MIN_SCALE )
			val = MIN_SCALE;
		scale = val;
	}

	/**
	 * @return scale
	 */
	public double getScale() {
		return scale;
	}

	/**
	 * <code>getType</code> method returns the name of the
	 * ProbDist. By using the name we can save the ProbDist without having
	 * to save the class name.
	 * @return <code>String</code> name of Probdist
	 */
	@Override
	public String getType() {
		return "Logistic";
	}

	/**
	 * <code>getParamNames</code> method returns an array of
	 * strings which is an ordered list of the names of the parameters.
	 * @return String array in this exact order - Loctn, Scale
	 */
	@Override
	public String[] getParamNames() {
		String[] names = { "Loctn", "Scale" };
		return (names);
	}

	/**
	 * <code>getParamVals</code> method returns an array of
	 * doubles which is an ordered list of the values of the parameters.
	 *
	 * @return double array in this exact order - loctn, scale
	 */
	@Override
	public double[] getParamVals() {
		double[] vals = { getLoctn(), getScale() };
		return (vals);
	}

	/**
	 * <code>setParamVals</code> method will set the parameter
	 * values of the ProbDist to equal the values in ths list. Since
	 * the array of values is not labled some inference as to their
	 * order is necesary. The order is determined by the method getParamNames.
	 *
	 * @param vals double array in this exact order - loctn, scale
	 */
	@Override
	public void setParamVals(double[] vals) {
		// Exactly two values are required, in the order of getParamNames.
		if ( (vals.length) != getParamVals().length ) {
			throw new IllegalArgumentException( "Improper number of parameters for " + this.getClass().getName() + ". " + vals.length + " were provided but " + getParamVals().length
					+ " were expected" );
		}
		setLoctn( vals[0] );
		setScale( vals[1] );
	}

	/**
	 * <code>clone</code> method makes an exact copy of the ProbDist except
	 * the clone is a new object.
	 *
	 * @return <code>Object</code> with identical atributes to original object
	 */
	@Override
	public Object clone() {
		LogisticDist c = (LogisticDist) super.clone();
		return (c);
	}

	/**
	 * <code>read</code> method parses through the input stream and
	 * retrievs the attributes of the object which are delimited by
	 * known keywords to make sure each value is read correctly. Once the
	 * values have been read another object will be created.
	 *
	 * @param br an instance of BufferedReader. It is the same stream
	 * which was input to the class and as such must conform to
	 * the stream unique standard.
	 */
	@Override
	public void read(BufferedReader br) {
		// Reads label:value lines until "LogisticDistEnd" or the end of the stream. Blank lines
		// and unknown labels, including the begin marker, are skipped. A malformed number throws
		// NumberFormatException out of this method. An IOException is printed and rethrown, and whatever
		// was read so far is kept.
		try {
			String line = br.readLine();
			while ( line != null ) {
				if ( line.length() == 0 ) {
					line = br.readLine();
				} else {
					String label = RMAIO.getType( line, ":" );
					String value = RMAIO.getParam( line, ":" );
					if ( label.equals( "LogisticDistEnd" ) ) break;
					if ( label.equals( "Loctn" ) ) {
						setLoctn( Double.parseDouble( value ) );
					} else if ( label.equals( "Scale" ) ) {
						setScale( Double.parseDouble( value ) );
					}
					line = br.readLine();
				}
			}
		} //close try
		catch ( IOException ioe ) {
			System.out.println( "Failed to read LogisticDist Data.   " + ioe );
			ioe.printStackTrace();
			throw new UncheckedIOException(ioe);
		}
	}

	@Override
    public void write(BufferedWriter bw) {
		// These labels must match the ones read looks for: "Loctn", "Scale" and the end marker.
		RMAIO.fout( bw, "LogisticDistBegin" );
		RMAIO.fout( bw, "Loctn:" + Double.toString( getLoctn() ) );
		RMAIO.fout( bw, "Scale:" + Double.toString( getScale() ) );
		RMAIO.fout( bw, "LogisticDistEnd" );
	}

	/**
	 * Density of this distribution at the value <code>x</code>.
	 *
	 * @return the PDF at the value <code>x</code>.
	 */
    @Override
    public double getPDF(double x) {
		if ( getScale() <= 0 ) {
			if ( x != getLoctn() ) return 0.0;
			else return Double.POSITIVE_INFINITY;
		}

		// With e = exp(-(x - loctn) / scale), the density is e / (scale (1 + e)^2). At x = loctn,
		// e = 1 and the density is 1 / (4 scale), which is 0.25 for scale 1.
		double PDF = Math.exp( -(x - getLoctn()) / getScale() );
		PDF = PDF / (getScale() * (1 + PDF) * (1 + PDF));
		return PDF;
	}

	/**
	 * getCDF method returns the area under the Problilty Density
	 * Function (PDF) curve based on the ProbDist parameters
	 * and the given data value (x). A CDF value in Rma is the equivalent of
	 * a non-exceedence probibility.
	 *
	 * @return <code>double</code> CDF value.
	 */
    @Override
    public double getCDF(double x) {

		//singularity case
		if ( getScale() <= 0 ) {
			if ( x < getLoctn() ) return 0.0;
			else if ( x == getLoctn() ) return 0.5;
			else return 1.0;
		}
		// At x = loctn this gives 0.5. Far below loctn the exponential overflows to infinity and
		// the result is 0.
		double CDF = 1. / (1. + Math.exp( -(x - getLoctn()) / getScale() ));
		return CDF;
	}

	/**
	 * <code>invCDF</code> returns the data value that would have the given
	 * percentile of the given ProbDist.
	 *
	 * @param cdf the desired percentile (as a number between 0 and 1)
	 * @return the data value that corresponds to that percentile
	 */
    @Override
    public double invCDF(double cdf) {
		// Probabilities outside the open interval (0, 1) map to infinite values instead of
		// reaching the logarithm.
		if ( cdf <= 0. ) return Double.NEGATIVE_INFINITY;
		if ( cdf >= 1. ) return Double.POSITIVE_INFINITY;
		// This is the inverse of the CDF: x = loctn - scale ln(1/cdf - 1). A cdf of 0.75 gives
		// ln(1/3) = -1.0986, so the result is loctn + 1.0986 scale.
		return getLoctn() - getScale() * Math.log( (1 / cdf) - 1 );
	}

	/**
	 * Get the log-likelihood of the given sample data set using the
	 * current location and scale.
	 * @param sampleData sample data set
	 * @return log-likelihood value
	 */
    @Override
    public double getLogLikelihood(double[] sampleData) {
		return getLogisticDistributionLikelihood( sampleData, getLoctn(), getScale() );
	}

	/**
	 * Get the log-likelihood of the sample data given the specified scale,
	 * loctn parameter values.
	 * @param data sample data vector
	 * @param loctn Logistic distribution location
	 * @param scale Logistic distribution scale
	 * @return log-likelihood
	 */
	public static double getLogisticDistributionLikelihood(double[] data, double loctn, double scale) {
		// Each point adds -ln(4 scale) - 2 ln cosh(z/2), with z = (x - loctn) / scale. This is
		// written as -ln(4 scale) + 2 ln 2 - 2 ln(t + 1/t), with t = exp(-z/2). One point at loctn
		// with scale 1 gives -ln 4, about -1.386. An empty array gives 0.
		int n = data.length;
		double sum = 0.0;
		double temp, d_scale;
		// Dividing by twice the scale produces the z/2 inside the cosh.
		d_scale = 2.0 * scale;
		for ( int i = 0; i < data.length; i++ ) {
			temp = -(data[i] - loctn) / d_scale;
			temp = Math.exp( temp );
			sum += Math.log( temp + 1.0 / temp );
		}
		double llik = n * (-Math.log( 4.0 * scale ) + 2 * Math.log( 2.0 )) - 2 * sum;
		return (llik);
	}

	/**
	 * The jacobian is the matrix of derivatives of the logLikelihood function
	 * wrt each parameter.
	 *
	 * @param sampleData double[]
	 * @return double[]
	 */
    @Override
    public double[] getLogLikelihoodJacobian(double[] sampleData) {
		double T = 0.;
		double termO1 = 0.;
		double result, temp1, eterm1;
		// Each result equals tanh((loctn - x) / (2 scale)), built from exp(loctn/scale) and
		// exp(x/scale). The loctn gradient is -sum/scale. The scale gradient is -n/scale +
		// sum((loctn - x) result) / scale^2.
		temp1 = Math.exp( getLoctn() / getScale() );
		for ( int i = 0; i < sampleData.length; i++ ) {
			eterm1 = Math.exp( sampleData[i] / getScale() );
			result = (temp1 - eterm1) / (temp1 + eterm1);
			T += result;
			termO1 += (getLoctn() - sampleData[i]) * result;
		}

		double termD1Loctn = -1.0 / getScale() * T;
		double termD1Scale = -sampleData.length / getScale() + 1.0 / (getScale() * getScale()) * termO1;

		double[] Jdbl = { termD1Loctn, termD1Scale };
		return Jdbl;
	}

	/**
	 * The hessian is the matrix of second derivatives of the logLikelihood
	 * function wrt the parameters, in the order loctn-loctn, loctn-scale,
	 * scale-loctn, scale-scale.
	 *
	 * @param sampleData double[]
	 * @return double[]
	 */
    @Override
    public double[] getLogLikelihoodHessian(double[] sampleData) {
		double T1 = 0.;
		double T2 = 0.;
		double T3 = 0.;
		double temp1, eterm0, eterm1, result2a;
		// Each T1 term eterm0 / (temp1 + eterm1)^2 equals 1 / (4 cosh^2((x - loctn) / (2 scale))),
		// which is 0.25 when x equals loctn.
		temp1 = Math.exp( getLoctn() / getScale() );
		for ( int i = 0; i < sampleData.length; i++ ) {
			eterm1 = Math.exp( sampleData[i] / getScale() );
			result2a = getScale() * (temp1 * temp1 - eterm1 * eterm1);
			eterm0 = Math.exp( (sampleData[i] + getLoctn()) / getScale() );
			T1 += eterm0 / ((temp1 + eterm1) * (temp1 + eterm1));
			T2 += (-2.0 * (getLoctn() - sampleData[i]) * eterm0 - result2a) / ((temp1 + eterm1) * (temp1 + eterm1));
			T3 += ((getLoctn() - sampleData[i]) * (-(getLoctn() - sampleData[i]) * eterm0 - result2a)) / ((temp1 + eterm1) * (temp1 + eterm1));

		}

		T1 = T1 * (2 / (getScale() * getScale()));
		T2 = T2 * (1 / (getScale() * getScale() * getScale()));
		T3 = T3 * (-2 / (getScale() * getScale() * getScale() * getScale())) + -sampleData.length / (getScale() * getScale());

		// The cross term T2 fills both off-diagonal slots, so the matrix is symmetric.
		double[] hess = { T1, T2, T2, T3 };
		return hess;
	}


}
