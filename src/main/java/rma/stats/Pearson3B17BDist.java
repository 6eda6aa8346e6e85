package rma.stats;

import hec.math.PearsonIIIFrequencyFactors;
import hec.math.StandardNormalExceedance;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Pearson Type 3 distribution
 * 
 * See abstract class AbstractContDist for more information about continuous
 * statistical distributions.
 */
public class Pearson3B17BDist extends rma.stats.AbstractContDist{
	//
	protected static final double MIN_STDV = 1E-5;
	/**
	 * An absolute L-skewness at or below this is treated as zero skew.
	 */
	protected static final double BND_SKEW = 1E-5;
	//
	protected double _mean, _stdv, _skew;
	//
	public Pearson3B17BDist(){
		this(0,1,0);
	}
	public Pearson3B17BDist( final double mean, final double stdv, final double skew ){
		super();
		this.setMean(mean);
		this.setStdv(stdv);
		this.setSkew(skew);
	}
	public Pearson3B17BDist( final double[] theSamples ){
		fitSampleData(theSamples);
	}	
	public Pearson3B17BDist( final double[] data, final FittingMethod theMethod ){
		fitSampleData(data,theMethod);
	}	
	/**
	 * Fits mean, standard deviation and skew from product moments.
	 */
	@Override
	public boolean fitSampleData( final ProductMoments pm ){
		// Unlike NormalDist, a spread exactly equal to MIN_STDV also fails here.
		if( pm.getStDv() <= MIN_STDV ){
			this.setMean(Double.NaN);
			this.setStdv(Double.NaN);
			this.setSkew(Double.NaN);
			return false;
		}
		this.setMean( pm.getMean() );
		this.setStdv( pm.getStDv() );
		this.setSkew( pm.getSkew() );
		return true;			
	}
	/**
	 * LinearMoments may be used to estimate the parameters of a Pearson 3.
	 */
	@Override
	public boolean fitSampleData( final LinearMoments lm ){
		// square root of pi
		final double PIROOT = 1.772453850905516;
		// This is the same normal L2 relation as in NormalDist. It is also the scale base for the
		// skewed fit below.
		double stdvLmom = PIROOT * lm.getL2();
		if( stdvLmom <= MIN_STDV ){
			this.setMean( Double.NaN );
			this.setStdv( Double.NaN );
			this.setSkew( Double.NaN );
			return false;
		}
		// Near-zero L-skewness is fit as a normal directly, skipping the solver, where m = 4/tau
		// would be huge.
		if( Math.abs( lm.getT3() ) <= BND_SKEW ){
			this.setMean( lm.getL1() );
			this.setStdv( stdvLmom );
			this.setSkew( 0.0 );
			return true;
		}
		// The solver's variable is the same tau solved below, so 4/m here is the m used after the
		// solve. An m of 0 returns 0 instead of dividing by zero.
		EquationSolverNewton solver = new EquationSolverNewton(){
			@Override
			public double f( double m ){
				if( m == 0 ) return 0;
				return 6 * SpecialFunctions.regIncompleteBeta( 4/m, 8/m, 1/3. ) - 3;
			}
		};
		double tau = solver.newton( Math.abs( lm.getT3() ), 0.0, 1E-10, 100 );
		// Because the skew is set to 2/sqrt(m), tau = 4/m is the squared skew. Example: tau = 1
		// gives m = 4 and a skew magnitude of 1.
		double m = 4/tau;
		this.setMean( lm.getL1() );
		// Gamma(m)/Gamma(m + 0.5) is taken as the exp of a logGamma difference, so large m does
		// not overflow. As m grows, sqrt(m) times that ratio tends to 1, which gives back the
		// normal stdv sqrt(pi) * L2.
		this.setStdv( PIROOT * lm.getL2() * Math.sqrt( m ) * 
				Math.exp( SpecialFunctions.logGamma( m ) - SpecialFunctions.logGamma( m + 0.5 ) ) );
		// The sign of the skew follows the L-skewness, since the solve used its absolute value.
		this.setSkew( Math.signum( lm.getT3() ) * 2 / Math.sqrt( m ) );
		// The parameters are already set when this reports failure. A NaN tau leaves NaN in all
		// three.
		return !Double.isNaN( tau );
	}
	public void setMean( double mean ){
		_mean = mean;
	}
	public double getMean(){
		return _mean;
	}
	public void setStdv( double stdv ){
		// Values at or below MIN_STDV, including zero and negatives, become MIN_STDV. NaN passes
		// through unchanged.
		if( stdv <= MIN_STDV ) stdv = MIN_STDV;
		_stdv = stdv;
	}
	public double getStdv(){
		return _stdv;
	}
	public void setSkew( double skew ){
		_skew = skew;
	}
	public double getSkew(){
		return _skew;
	}
	//
	@Override
	public String getType(){
		return "Pearson3";
	}
	@Override
	public String[] getParamNames(){
		return new String[]{ "Mean","StDv","Skew"	};
	}
	@Override
	public double[] getParamVals(){
		return new double[]{ this.getMean(), this.getStdv(), this.getSkew()	};
	}
	@Override
	public void setParamVals(final double[] pVals){
		if( pVals.length != getParamVals().length )
			throw new IllegalArgumentException(
					"Improper number of parameters for "+
							this.getClass().getName()+". "+
							pVals.length+" were provided but "+
							this.getParamVals().length+" were expected"
					);
		// The order matches getParamNames: mean, stdv, skew.
		setMean( pVals[0] );  setStdv( pVals[1] );  setSkew( pVals[2] );
	}
	@Override
	public Object clone(){
		//Shallow copy is okay because the class only have immutable members.
		return (Pearson3B17BDist)super.clone();
	}
	/**
	 * Reads input from the specified BufferedReader and instantiates itself.
	 * @param br	The reader containing the distribution to instantiate.
	 */
	@Override
	public void read(final BufferedReader br){
		try{
			final String END = "Pearson3DistEnd";
			final String MEAN = "Mean";
			final String STDV = "Stdv";
			final String SKEW = "Skew";
			//
			for(String line=br.readLine(); line != null; line=br.readLine()){
				if(line.length()==0) continue;
				//
				final String THE_TYPE=rma.util.RMAIO.getType(line, ":");
				final String THE_NUMBER=rma.util.RMAIO.getParam(line, ":");
				// The end marker matches the one write emits. The Begin header, blank lines and
				// unknown keys are ignored.
				if(THE_TYPE.equals(END)) break;
				else if(THE_TYPE.equals(MEAN)){ this.setMean(Double.parseDouble(THE_NUMBER));
				}else if(THE_TYPE.equals(STDV)){ this.setStdv(Double.parseDouble(THE_NUMBER));
				}else if(THE_TYPE.equals(SKEW)){ this.setSkew(Double.parseDouble(THE_NUMBER));
				}
			}
		}catch(final IOException e){
			throw new UncheckedIOException("Failed to read Pearson3Dist Data.", e);
		}	
	}//read
	/**
	 * Writes this distribution to a file.
	 * @param bw	The BufferedWriter.
	 */
	@Override
	public void write(final BufferedWriter bw){
		rma.util.RMAIO.fout(bw, "Pearson3DistBegin");
		rma.util.RMAIO.fout(bw, "Mean:"+Double.toString( this.getMean() ) );
		rma.util.RMAIO.fout(bw, "Stdv:"+Double.toString( this.getStdv() ) );
		rma.util.RMAIO.fout(bw, "Skew:"+Double.toString( this.getSkew() ) );
		rma.util.RMAIO.fout(bw, "Pearson3DistEnd");
	}
	/**
	 * Probability Density Function of a Pearson distribution, by numerical
	 * differentiation of the CDF.
	 * @param xVal	dependent variable.
	 * @return	Probability Density Function of a Pearson distribution for xVal.
	 */
	@Override
	public double getPDF( final double xVal ){
		final double delta = 1E-5;
		// A central difference with step delta * stdv, so the step scales with the spread.
		// Example: stdv 2 evaluates the CDF at x - 1e-5 and x + 1e-5 and divides by 2e-5.
		final double minX = xVal - getStdv() * 0.5 * delta;
		return ( getCDF( xVal + getStdv() * 0.5 * delta ) - getCDF( minX ) ) / ( getStdv() * delta );
	}//PDF
	/**
	 * Cumulative Distribution Function of a B17B Pearson distribution.
	 * @param yVal	dependent variable.
	 * @return	Cumulative Distribution Function of a Pearson distribution for yVal.
	 */
	@Override
	public double getCDF( final double yVal ){
		// Standardizes the value before it goes to PearsonIIIFrequencyFactors.getNormalDeviate along
		// with the skew.
		double wVal = ( yVal - getMean() ) / getStdv();
		double uDev = PearsonIIIFrequencyFactors.getNormalDeviate( wVal, getSkew() );
		return 1 - StandardNormalExceedance.getDistribution( uDev );
	}//CDF
	/**
	 * Non-standard Inverse Cumulative Distribution Function for a Pearson Distribution.
	 * @param y	A probability (0 < y < 1).
	 * @return	 A dependent variable of the Inverse Cumulative Distrubution that corresponds to y.
	 */
	@Override
	public double invCDF(final double y){
		// Uses 1 - y, matching getCDF, which returns 1 minus StandardNormalExceedance.getDistribution.
		double wVal = StandardNormalExceedance.getDeviate( 1 - y );
		double yVal = getMean() + getStdv() * PearsonIIIFrequencyFactors.getDeviate( wVal, getSkew() );
		return yVal;
	}//invCDF
	/**
	 * Returns estimate of P percent one-sided statistical confidence limits for the invCDF.
	 * @param p	Non-exceedence probability (e.g., for 1% AEP, p = 0.99).
	 * @param a	Confidence level (0 < a < 1).
	 * @param n	Number of samples
	 * @return	The confidence limit on the specified probability level.
	 */
	public double getConfidenceLimitInvCDF( final double p, final double a, final int n ){
		double wVal = StandardNormalExceedance.getDeviate( 1 - p );
		double gamma = PearsonIIIFrequencyFactors.getDeviate( wVal, getSkew() );
		double tDev = StandardNormalExceedance.getDeviate( 1 - a );
		// With k = 1 - t*t/(2n - 2), rad = g*g - k(g*g - t*t/n) and the limit is (g + sign(t)
		// sqrt(rad))/k. n must exceed 1, since 2n - 2 is a divisor. Example: g = 0, t*t = 2.7 and
		// n = 10 give k = 0.85, rad = 0.2295 and gammaP = ±0.564.
		double rad = ( gamma * gamma ) - ( ( 1 - tDev * tDev / ( 2.0 * n - 2.0 ) ) * ( gamma * gamma - ( ( tDev * tDev ) / n ) ) );
		double gammaP = ( gamma + Math.signum( tDev ) * Math.sqrt( rad ) ) / ( 1 - tDev * tDev / ( 2.0 * n - 2.0 ) );
		return getMean() + getStdv() * gammaP;
	}
	/**
	 * Returns estimate of P percent one-sided statistical confidence limits for the CDF.
	 * @param yVal	Value of random variable, y.
	 * @param a	Confidence level (0 < a < 1).
	 * @param n	Number of samples.
	 * @return	The one-sided confidence limit on the specified random variable.
	 */
	public double getConfidenceLimitCDF( final double yVal, final double a, final int n ){
		double wVal = ( yVal - getMean() ) / getStdv();
		final double tDev = StandardNormalExceedance.getDeviate( 1 - a );
		// The inner 1 - (1 - t*t/(2n - 2)) reduces to t*t/(2n - 2), so the root is of t*t*w*w/(2n
		// - 2) + t*t/n.
		final double vPrime = wVal - Math.signum( tDev ) *
			Math.sqrt( ( 1 - ( 1 - ( ( tDev * tDev ) / ( 2.0 * n - 2.0 ) ) ) ) * ( wVal * wVal ) + ( ( tDev * tDev ) / n ) );
		// This uses the same complement as getCDF.
		return 1 - StandardNormalExceedance.getDistribution( PearsonIIIFrequencyFactors.getNormalDeviate( vPrime, getSkew() ) );
	}
	
}//Pearson3B17BDist
