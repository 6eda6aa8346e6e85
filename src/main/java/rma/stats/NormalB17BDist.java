package rma.stats;

import hec.math.StandardNormal;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
 * Normal distribution with a mean and a stdv. setStdv keeps stdv at or above MIN_STDV. The CDF and
 * its inverse come from StandardNormal.
 */
public class NormalB17BDist extends AbstractContDist {

	private double mean;
	private double stdv;

	private static final double MIN_STDV = 0.00001;

	public final static String NAME = "Normal";
	public NormalB17BDist() {
		this( 0.0, 1.0 );
	}

	public NormalB17BDist(double mean, double stdv) {
		this.setMean( mean );
		this.setStdv( stdv );
	}

	public NormalB17BDist(double[] sampleData) {
		this.fitSampleData( sampleData );
	}

	public NormalB17BDist(double[] sampleData, FittingMethod e) {
		this.fitSampleData( sampleData, e );
	}

	@Override
	public boolean fitSampleData(ProductMoments CMomnt) {
		// A degenerate sample marks both parameters NaN and reports failure. NaN gets past setStdv
		// because comparing it with MIN_STDV is false.
		if ( CMomnt.getStDv() < MIN_STDV ) {
			this.setMean( Double.NaN );
			this.setStdv( Double.NaN );
			return false;
		}
		this.setMean( CMomnt.getMean() );
		this.setStdv( CMomnt.getStDv() );
		return true;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public boolean fitSampleData(LinearMoments LMomnt) {
		// sqrt(pi) L2 is the standard deviation
		// Rma does not currently fit anything but these 2 params from LMoments
		final double SQRT_PI = 1.772453850905516;
		// For a normal distribution the second L-moment is stdv / sqrt(pi). An L2 of 1 gives a
		// stdv of about 1.7725.
		double std = SQRT_PI * LMomnt.getL2();
		if ( std < MIN_STDV ) { //set to nan
			this.setMean( Double.NaN );
			this.setStdv( Double.NaN );
			return false;
		}
		this.setMean( LMomnt.getL1() );
		this.setStdv( std );

		return true;
	}

	/**
	 * @param mean Normal distribution mean value
	 */
	public void setMean(double mean) {
		this.mean = mean;
	}

	/**
	 * @return Normal distribution mean value
	 */
	public double getMean() {
		return mean;
	}

	/**
	 * @param stdv Normal distribution stdv value
	 */
	public void setStdv(double stdv) {
		// Zero, negative and tiny values become MIN_STDV. NaN is stored unchanged.
		if ( stdv <= MIN_STDV ) stdv = MIN_STDV;
		this.stdv = stdv;
	}

	/**
	 * @return Normal distribution standard deviation value
	 */
	public double getStdv() {
		return stdv;
	}

	/**
	 * <code>getType</code> method returns the name of the
	 * ProbDist. By using the name we can save the ProbDist without having
	 * to save the class name.
	 * @return <code>String</code> name of Probdist
	 */
	@Override
	public String getType() {
		return NAME; //(Normal).
	}

	/**
	 * <code>getParamNames</code> method returns an array of
	 * strings which is an ordered list of the names of the parameters.
	 *
	 * @return String array in this exact order - Mean, StDv
	 */
	@Override
	public String[] getParamNames() {
		// The parameter name is "StDv", but the stream label used by read and write is "Stdv".
		String[] names = { "Mean", "StDv" };
		return (names);
	}

	/**
	 * <code>getParamVals</code> method returns an array of
	 * doubles which is an ordered list of the values of the parameters.
	 *
	 * @return double array in this exact order - Mean, StDv
	 */
	@Override
	public double[] getParamVals() {
		double[] vals = { getMean(), getStdv() };
		return (vals);
	}

	/**
	 * <code>setParamVals</code> method will set the parameter
	 * values of the ProbDist to equal the values in ths list. Since
	 * the array of values is not labled some inference as to their
	 * order is necesary. The order is determined by the method getParamNames.
	 *
	 * @param vals double array in this exact order - Mean, StDv
	 */
	@Override
	public void setParamVals(double[] vals) {
		// Exactly two values are required: mean, then stdv.
		if ( (vals.length) != getParamVals().length ) {
			throw new IllegalArgumentException( "Improper number of parameters for " + this.getClass().getName() + ". " + vals.length + " were provided but " + getParamVals().length
					+ " were expected" );
		}
		setMean( vals[0] );
		setStdv( vals[1] );
	}

	/**
	 * <code>clone</code> method makes an exact copy of the ProbDist except
	 * the clone is a new object.
	 *
	 * @return <code>Object</code> with identical atributes to original object
	 */
	@Override
	public Object clone() {
		NormalB17BDist c = (NormalB17BDist) super.clone();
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
		// Reads label:value lines until "NormalDistEnd" or the end of the stream, skipping blank
		// lines and unknown labels. A malformed number throws NumberFormatException. An
		// IOException is printed and rethrown, and earlier values stay in place.
		try {
			String line = br.readLine();
			while ( line != null ) {
				if ( line.length() == 0 ) {
					line = br.readLine();
				} else {
					String Label = RMAIO.getType( line, ":" );
					String Value = RMAIO.getParam( line, ":" );
					if ( Label.equals( "NormalDistEnd" ) ) break;
					if ( Label.equals( "Mean" ) ) {
						setMean( Double.parseDouble( Value ) );
					} else if ( Label.equals( "Stdv" ) ) {
						setStdv( Double.parseDouble( Value ) );
					}
					line = br.readLine();
				}
			}
		} //end try
		catch ( IOException ioe ) {
			System.out.println( "Failed to read NormalDist Data.   " + ioe );
			ioe.printStackTrace();
			throw new UncheckedIOException(ioe);
		}
	}

	/**
	 * Write outputs the type of ProbDist and the values which further
	 * describe this object to a <code>BufferedWriter</code>.
	 * ProbDist - the name of the ProbDist. It allows for a more
	 * dynamic form. It is needed because we can not know
	 * the type.
	 *
	 * @param bw an instance of BufferedWriter. It must be
	 * written to in a manner that that results in the unique stream standard.
	 */
	@Override
	public void write(BufferedWriter bw) {
		RMAIO.fout( bw, "NormalDistBegin" );
		RMAIO.fout( bw, "Mean:" + Double.toString( getMean() ) );
		RMAIO.fout( bw, "Stdv:" + Double.toString( getStdv() ) );
		RMAIO.fout( bw, "NormalDistEnd" );
	}

	/**
	 * <code>getPDF</code> method returns the density
	 * based on the ProbDist parameters and the given data value (x).
	 * The density is approximated by a central difference of the CDF.
	 *
	 * @return <code>double</code> PDF value.
	 */
	@Override
	public double getPDF(double x) {
		// Central difference of the CDF over a width of stdv * MIN_STDV centred on x. For stdv 2
		// the width is 0.00002. Tying the width to stdv keeps the step the same size in z units.
		double infFactor = MIN_STDV;
		double infVal = x - getStdv() * 0.5 * infFactor;
		double supVal = x + getStdv() * 0.5 * infFactor;
		double auc = (this.getCDF( supVal ) - this.getCDF( infVal ));
		double PDF = auc / (getStdv() * infFactor);
		return PDF;
	}

	/**
	 * <code>getCDF</code> method returns the area under the Probility Density
	 * Function (PDF) curve based on the ProbDist parameters
	 * and the given data value (x). A CDF value in Rma is the equivalent of
	 * a non-exceedence probibility.
	 *
	 * @return <code>double</code> CDF value.
	 */
	@Override
	public double getCDF(double x) {
		// Infinite x returns the exact limits without forming an infinite z.
		if ( x == Double.POSITIVE_INFINITY ) return 1;
		if ( x == Double.NEGATIVE_INFINITY ) return 0;
		// 1 - StandardNormal.getDistribution(z) is taken as the non-exceedance probability, so
		// getDistribution serves as an exceedance probability here.
		double z = (x - getMean()) / getStdv();
		//get standard normal deviate
		double cdf = 1 - StandardNormal.getDistribution( z );
		return cdf;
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
		// Probabilities outside (0, 1) map to infinite values. Inside that range, the deviate is
		// looked up for the exceedance probability 1 - cdf, matching getCDF.
		if ( cdf <= 0. ) return Double.NEGATIVE_INFINITY;
		if ( cdf >= 1. ) return Double.POSITIVE_INFINITY;
		//get standard normal deviate
		double x = StandardNormal.getDeviate( 1 - cdf );
		//scale the standard deviate back to a data value
		double val = getMean() + getStdv() * x;
		return val;
	}

	/**
	 * Confidence limit of the data value for the given probability,
	 * confidence level and sample size.
	 */
	public double getConfidenceLimitInvCDF(double cdf, double conf, int samplesize) {
		//z value for desired probability
		double k = StandardNormal.getDeviate( 1. - cdf );
		//z value for desired confidence level
		double z = StandardNormal.getDeviate( 1. - conf );
		// With a = af2 and b = k^2 - z^2/samplesize, the factor is (k + sign(z) sqrt(k^2 - a b)) /
		// a. samplesize must exceed 1, because 2 samplesize - 2 is a divisor. c1 must stay
		// non-negative, or the square root gives NaN. A conf of 0.5 gives z = 0, a = 1 and c1 = 0,
		// so the limit equals invCDF(cdf).
		double af2 = 1. - (z * z / (2. * samplesize - 2.));
		// Under invCDF's deviate convention, conf above 0.5 gives a positive z and the upper
		// limit. Conf below 0.5 gives the lower limit.
		double af = Math.signum( z );
		double c1 = k * k - af2 * (k * k - z * z / samplesize);
		double c2 = af * Math.sqrt( c1 );
		double K2 = (k + c2) / af2;
		//scale the deviate back to a data value
		double val = getMean() + getStdv() * K2;
		return val;
	}

	/**
	 * Confidence limit of the probability for the given data value,
	 * confidence level and sample size.
	 */
	public double getConfidenceLimitCDF(double wydpt, double conf, int samplesize) {
		//covert Wydpt (x) to normal deviate
		double k = (wydpt - getMean()) / getStdv();
		//z value for desired confidence level
		double dev = StandardNormal.getDeviate( 1 - conf );
		//standard error coefficient
		double se2 = 1 - (dev * dev / (2. * samplesize - 2.));
		//standard error of fit
		double sig2 = (1 - se2) * (k * k) + (dev * dev) / samplesize;
		// sig2 equals k^2 dev^2 / (2(samplesize - 1)) + dev^2 / samplesize, which is never
		// negative for samplesize above 1. A conf of 0.5 gives dev = 0 and sig = 0, so p equals
		// getCDF(wydpt). Conf above 0.5 shifts the deviate down and lowers p.
		double sig = Math.sqrt( sig2 );
		//either upper or lower, depending on sign of dev
		double p = 1 - StandardNormal.getDistribution( k - Math.signum( dev ) * sig );
		return p;
	}
}
