package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Normal distribution.
 * 
 * See abstract class AbstractContDist for more information about continuous
 * statistical distributions.
 */
public class NormalDist extends rma.stats.AbstractContDist{
	//
	private static final double minStdv = 1E-5;
	public static final String NAME = "Normal";
	//
	private double _mean;
	private double _stdv;
	//
	public NormalDist(){
		// Defaults to the standard normal, with mean 0 and stdv 1.
		this(0,1);
	}
	public NormalDist(final double mean, final double stdv){
		setMean(mean);
		setStdv(stdv);
	}
	public NormalDist(final double[] theSamples){
		fitSampleData(theSamples);
	}	
	public NormalDist(final double[] data, final FittingMethod theMethod){
		fitSampleData(data,theMethod);
	}	
	/**
	 * Fits the mean and standard deviation from product moments.
	 */
	@Override
	public boolean fitSampleData(ProductMoments pm){
		// A spread below minStdv marks the fit failed with NaN parameters. setStdv keeps NaN,
		// because NaN <= minStdv is false.
		if(pm.getStDv()< minStdv){
			this.setMean(Double.NaN);
			this.setStdv(Double.NaN);
			return false;
		}
		this.setMean(pm.getMean());
		this.setStdv(pm.getStDv());
		return true;			
	}
	/**
	 * LinearMoments may be used to estimate the parameters of a normal.
	 */
	@Override
	public boolean fitSampleData(final LinearMoments lm){
		// square root of pi
		final double Pi = 1.772453850905516;
		// For a normal, L2 equals stdv divided by the square root of pi. Example: L2 = 1 gives
		// stdv 1.772.
		double stdvin = Pi * lm.getL2();
		if(stdvin < minStdv){
			this.setMean(Double.NaN);
			this.setStdv(Double.NaN);
			return false;
		}
		this.setMean(lm.getL1());
		this.setStdv(stdvin);
		return true;
	}
	public void setMean(final double d){
		_mean=d;
	}
	public double getMean(){
		return _mean;
	}
	public void setStdv(double d){
		// Zero, negative and tiny values are raised to minStdv, so PDF and CDF never divide by
		// zero. NaN passes through unchanged.
		if(d<=minStdv) d=minStdv;
		_stdv=d;
	}
	public double getStdv(){
		return _stdv;
	}
	//
	@Override
	public String getType(){
		return "Normal";
	}
	@Override
	public String[] getParamNames(){
		return new String[]{"Mean","StDv"};
	}
	//
	@Override
	public double[] getParamVals(){
		return new double[]{this.getMean(), this.getStdv()};
	}
	@Override
	public void setParamVals(final double[] pVals){
		if(pVals.length != getParamVals().length) throw new IllegalArgumentException(
			"Improper number of parameters for "+
			this.getClass().getName()+". "+
			pVals.length+" were provided but "+
			this.getParamVals().length+" were expected"
		);
		// The order matches getParamNames: mean first, then stdv.
		setMean(pVals[0]);	setStdv(pVals[1]);
	}
	@Override
	public Object clone(){
		//Shallow copy is okay because the class only have immutable members.
		return (NormalDist)super.clone();
	}
	/**
	 * Reads input from the specified BufferedReader and instantiates itself.
	 * @param br	The reader containing the distribution to instantiate.
	 */
	@Override
	public void read(final BufferedReader br){
		try{
			final String END = "NormalDistEnd";
			final String MEAN = "Mean";
			final String STDV = "Stdv";
			//
			for(String line=br.readLine(); line != null; line=br.readLine()){
				if(line.length()==0) continue;
				//
				final String THE_TYPE=rma.util.RMAIO.getType(line, ":");
				final String THE_NUMBER=rma.util.RMAIO.getParam(line, ":");
				// Stops at NormalDistEnd. The Begin header, blank lines and unknown keys are
				// ignored, and an IOException is logged and rethrown.
				if(THE_TYPE.equals(END)) break;
				else if(THE_TYPE.equals(MEAN)){ this.setMean(Double.parseDouble(THE_NUMBER));
				}else if(THE_TYPE.equals(STDV)){ this.setStdv(Double.parseDouble(THE_NUMBER));
				}
			}
		}catch(final IOException e){
			System.out.println("Failed to read NormalDist Data.   "+e); e.printStackTrace();
			throw new UncheckedIOException(e);
		}	
	}//read
	/**
	 * Writes this distribution to a file.
	 * @param bw	The BufferedWriter.
	 */
	@Override
	public void write(final BufferedWriter bw){
		rma.util.RMAIO.fout(bw, "NormalDistBegin");
		rma.util.RMAIO.fout(bw, "Mean:"+Double.toString(this.getMean()));
		rma.util.RMAIO.fout(bw, "Stdv:"+Double.toString(this.getStdv()));
		rma.util.RMAIO.fout(bw, "NormalDistEnd");
	}
	/**
	 * Probability Density Function of a Normal Distribution.
	 * @param xVal	dependent variable.
	 * @return	Probability Density Function of a Normal Distribution for xVal.
	 */
    @Override
    public double getPDF(final double xVal){
      // square root of 2 pi
	  final double PI = 2.5066282746310007;
      // Example: at x equal to the mean with stdv 1, this gives 1/2.5066 = 0.399.
      return Math.exp(
	      - ((xVal - _mean)*(xVal - _mean)) / (2 * _stdv * _stdv )
	    ) / (PI * _stdv );
    }//PDF
	/**
	 * Cumulative Distribution Function of a Normal Distribution,
	 * computed with the regularized incomplete gamma function.
	 * @param yVal	dependent variable.
	 * @return	Cumulative Distribution Function of a Normal Distribution for yVal.
	 */
	@Override
	public double getCDF(final double yVal){
		// Infinite inputs return early, so they never reach regIncompleteGamma. For finite inputs,
		// P(1/2, z*z/2) equals erf(|z|/sqrt 2); it is added above the mean and subtracted below.
		// Example: one stdv above the mean, P = 0.683, so the CDF is 0.841.
		if(yVal==Double.POSITIVE_INFINITY) return 1.0;
		else if(yVal==Double.NEGATIVE_INFINITY) return 0.0;
		else if(yVal>=_mean)
		return (0.5*(1+SpecialFunctions.regIncompleteGamma(0.5,((yVal-_mean)*(yVal-_mean))/(2*_stdv*_stdv))));
		else return (0.5*(1-SpecialFunctions.regIncompleteGamma(0.5,((yVal-_mean)*(yVal-_mean))/(2*_stdv*_stdv))));
	}//CDF
	/**
	 * Non-standard Inverse Cumulative Distribution Function for a Normal Distribution.
	 * @param y	A probability (0 < y < 1).
	 * @return	 A dependent variable of the Inverse Cumulative Distrubution that corresponds to y.
	 */
	@Override
	public double invCDF(final double y){
		// Probabilities at or beyond 0 and 1 map straight to the infinities, without iterating.
		if(y<=0) return Double.NEGATIVE_INFINITY;
		if(y>=1) return Double.POSITIVE_INFINITY;
		return invCDFNewton(y, getMean(), 1e-10, 100);
	}//invCDF

	/**
	 * Writes 1000 rows to a file in the working directory. Each row is a uniform draw followed by
	 * its inverse CDF under three sample distributions.
	 */
	public static void main(String args[]) {
		try {
			java.util.Random r = new java.util.Random();
			NormalDist n = new NormalDist(300,50);
			TriangDist t = new TriangDist(100,300,400);
			LogNormalDist l = new LogNormalDist(6,2);
			java.io.PrintWriter pw = new java.io.PrintWriter("SampleData2014.txt", "UTF-8");
			for(int i=0; i<1000; i++){
				double random = r.nextDouble();
			    pw.println(random+" "+n.invCDF(random)+" "+t.invCDF(random)+" "+l.invCDF(random));
			}
			pw.close();
		} catch (java.io.FileNotFoundException e) {
			e.printStackTrace();
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean fitSampleData( final MaximumLikelihood ml ) {
		// Uses the product-moment fit of the same sample.
		return fitSampleData( new ProductMoments( ml.getSample() ) );
	}
	@Override
	public double getLogLikelihood( double[] data ) {
		// Computes -n/2 ln(2 pi) - n/2 ln(var) minus the sum of (x - mean)^2 / (2 var). An empty
		// array gives 0. Example: one point at the mean with stdv 1 gives -0.919.
		final int n = data.length;
		final double varNorm = ( this.getStdv() * this.getStdv() );
		double tempSum = 0d;
		for ( int i = 0; i < n; ++i ) {
			final double diff = data[i] - this.getMean();
			tempSum += ( 1 / (2*varNorm) ) * diff * diff;
		}
		final double logLike = -n/2.0 * Math.log( Math.PI * 2 ) - (n/2.0) * Math.log( varNorm ) - tempSum;
		return logLike;
	}
	
}//NormalDist
