package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
 * Generalised Pareto distribution.
 */
public class GenParetoDist extends AbstractContDist {
	private double loctn;
	private double scale;
	private double shape;
	
	/** Constructor. Creates a new GenParetoDist.
	  */
	public GenParetoDist() {
		// The default is location 0, scale 1 and shape 0.
		this(0.0,1.0,0.0);
		}
	
	/** Constructor. Creates a new GenParetoDist with the given parameter values.
	  * @param loctn location parameter value
	  * @param scale scale parameter value
	  * @param shape shape parameter value
	  */
	public GenParetoDist(double loctn,double scale,double shape) {
		setLoctn(loctn);
		setScale(scale);
		setShape(shape);
		}
	
	/** Constructor. Creates a new GenParetoDist and fits it to
	  * the provided sample of data.
	  * @param sample The sample to which the distribution should be fitted.
	  */
	public GenParetoDist(double[] sample) {
		super();
		fitSampleData(sample);
		}
	
	/** Constructor. Creates a new GenParetoDist and
	  * fits it to the sample of data using the specified fitting method.
	  * @param sample The sample to which the distribution should be fitted.
	  * @param fittingMethod Constant that indicates which fitting method to use.
	  */
	public GenParetoDist(double[] sample,FittingMethod fittingMethod) {
		fitSampleData(sample,fittingMethod);
		}
	
	/** Uses the method of product moments to fit a GenPareto
	  * using summary statistics from a sample of data.
	  */
	public boolean fitSampleData(ProductMoments prmo) {
		// Product-moment fit: the shape comes from a cubic in the squared skew, so the sign of the
		// skew plays no part.
		double gKap,gKap2,gKap3,gR,gWr,gcoA,gsiA,gX1,gXi;
		try{
			gKap = prmo.getSkew() * prmo.getSkew();
			gKap2 = gKap*gKap;
			gKap3 = gKap2*gKap;
			gR = 27*gKap3+180*gKap2+272*gKap-64;
			gWr = 64*Math.sqrt(gKap3+8*gKap2+16*gKap);
			// The root is taken in polar form: gcoA is the modulus and gsiA the angle, and the
			// cube root uses cbrt(modulus) at one third of the angle. Example: skew 0 gives gKap
			// 0, gR -64, gWr 0, modulus 64 and angle pi, so gWr becomes 2, gX1 becomes 3.464 and
			// gXi = (4 + 6 - 2)/8 = 1.
			gcoA = Math.sqrt(gR*gR+gWr*gWr);
			gsiA = Math.atan2(gWr,gR);
			gWr = Math.cbrt(gcoA) * Math.cos(gsiA/3.0);
			gX1 = Math.cbrt(gcoA) * Math.sin(gsiA/3.0);
			gXi = 1/8.0*(3*gKap+4+Math.sqrt(3)*gX1-gWr);
			}
		catch (IllegalArgumentException e) { throw passException(e); }
		try {
			// A shape below -1/3 is rejected: all parameters become NaN and false is returned. NaN
			// is not raised by the scale clamp, because NaN <= MIN_SCALE is false.
			if (gXi < -1/3.) {
				setLoctn(Double.NaN);
				setScale(Double.NaN);
				setShape(Double.NaN);
				return false;
				}
			}
		catch (IllegalArgumentException e) { throw passException(e); }
		try {
			setShape(gXi);
			// Scale must be set before location, because the location reads it back through
			// getScale(), after clamping. Example: shape 1, standard deviation 2 and mean 5 give
			// scale 2*2*sqrt(3) = 6.93 and location 5 - 6.93/2 = 1.54.
			setScale(prmo.getStDv()*(1+gXi)*Math.sqrt(1+2.0*gXi));
			setLoctn(prmo.getMean()-(getScale()/(1+gXi)));
			// A NaN shape still leaves all three parameters assigned, but the fit reports failure.
			return !Double.isNaN(gXi);
			}
		catch (IllegalArgumentException e) { throw passException(e); }
		}
	
	/** Uses the method of L-moments to fit a GenPareto
	  * using summary statistics from a sample of data.
	  */
	public boolean fitSampleData(LinearMoments lmom) {
		// L-moment fit. Each line reads the value set on the line before, so the order shape,
		// scale, location must stay. Example: t3 = 1/3 gives shape 0, scale 2*L2 and location L1 -
		// 2*L2.
		setShape((1-3*lmom.getT3())/(1+lmom.getT3()));
		setScale((1+getShape())*(2+getShape())*lmom.getL2());
		setLoctn(lmom.getL1()-(getScale()/(1+getShape())));
		return true;
		}
	
	/** Sets the location parameter value for this GenParetoDist.
	  * @param loctn The location parameter value to use in this distribution.
	  */
	public void setLoctn(double loctn) {
		this.loctn = loctn;
		}
	
	/** Returns the location parameter value for this GenParetoDist.
	  * @return The location parameter value in use by this distribution.
	  */
	public double getLoctn() {
		return loctn;
		}
	
	private static final double MIN_SCALE =  1E-5;
	
	/** Sets the scale parameter value for this GenParetoDist.
	 * Values at or below MIN_SCALE are replaced by MIN_SCALE.
	 * @param scale The scale parameter value to use in this distribution.
	 */
	public void setScale(double scale) {
		// Zero and negative values are stored as MIN_SCALE.
		this.scale = scale<=MIN_SCALE? MIN_SCALE:scale;
		}
	
	/** Returns the scale parameter value for this GenParetoDist.
	 * @return The scale parameter value in use by this distribution.
	 */
	public double getScale() {
		return scale;
		}
	
	/** Sets the shape parameter value for this GenParetoDist.
	  * @param shape The shape parameter value to use in this distribution.
	  * This indicates the heaviness of the right tail.
	  */
	public void setShape(double shape) {
		this.shape = shape;
		}
	
	/** Returns the shape parameter value for this GenParetoDist.
	  * @return The shape parameter value in use by this distribution.
	  */
	public double getShape() {
		return shape;
		}
	
	/** Returns a short String identifying the type of this Distribution ("GenPareto").
	  * @return A short String identifying the type of this Distribution ("GenPareto").
	  */
	public String getType() {
		return "GenPareto";
		}
	
	/** Returns a String array containing strings identifying each of the parameters of
	  * this GenParetoDist ("Loctn","Scale","Shape").
	  * The length of the array is equal to the number of parameters,
	  * and is the same length as the array returned by getParamVals().
	  * @return A String array containing strings identifying each of the
	  * parameters of this Distribution.
	  */
	public String[] getParamNames() {
		// This order must match getParamVals and setParamVals.
		return new String[]{"Loctn","Scale","Shape"};
		}
	
	/** Returns an array of doubles containing the values of the parameters for this
	  * GenParetoDist (the location, scale and shape parameter values).  The order
	  * of the values in the array is the same as the order of the names in the
	  * array returned by getParamNames().
	  * @return An array containing the parameter values for this distribution.
	  */
	public double[] getParamVals() {
		return new double[]{getLoctn(),getScale(),getShape()};
		}
	
	/** Sets the parameters of this GenParetoDist to the provided values.
	  * As with the array returned by getParamVals(), the order
	  * of the values in the provided array is expected to be the location,
	  * scale and shape parameter value.
	  * @param paramVals An array of doubles containing the parameter values to
	  * be assigned to this distribution.
	  */
	public void setParamVals(double[] paramVals) {
		try{
			// Checks only the array length, so the values must be in location, scale, shape order.
			if (paramVals.length!=getParamVals().length)
				throw new IllegalArgumentException("Improper number of parameters for "
					+getClass().getName()+". "+paramVals.length+" were provided but "
					+getParamVals().length+" were expected");
			}
		catch (IllegalArgumentException e) { throw passException(e); }
		setLoctn(paramVals[0]);
		setScale(paramVals[1]);
		setShape(paramVals[2]);
		}
	
	/** Returns a clone of this Generalised Pareto Distribution.
	  * @return A clone of this Generalised Pareto Distribution.
	  */
	public Object clone() {
		return (GenParetoDist)super.clone();
		}
	
	/** Reads this Generalised Pareto Distribution from the specified buffered reader.
	  * @param ip BufferedReader from which this Generalised Pareto Distribution is to be read.
	  */
	public void read(BufferedReader ip) {
		String paramType,paramVal,line;
		try {
			line = ip.readLine();
			while (line!=null) {
				// Blank lines are skipped. Unknown keys are ignored, and the loop stops at the end
				// marker or at end of input.
				if (line.length()==0) line = ip.readLine();
				else {
					paramType = RMAIO.getType(line,":");
					paramVal = RMAIO.getParam(line,":");
					
					if (paramType.equals("GenParetoDistEnd")) break;
					
					// A value that does not parse throws NumberFormatException, which is not
					// caught here. Only IOException is caught.
					if (paramType.equals("Loctn"))
						setLoctn(Double.parseDouble(paramVal));
					else if	(paramType.equals("Scale"))
						setScale(Double.parseDouble(paramVal));
					else if	(paramType.equals("Shape"))
						setShape(Double.parseDouble(paramVal));
					
					line = ip.readLine();
					}
				} // end while
			}
		catch (IOException e) {
			System.out.println("Failed to read GenParetoDist Data.   " + e);
			e.printStackTrace();
			throw new UncheckedIOException(e);
			}
		}
	
	/** Writes this Generalised Pareto Distribution to the specified buffered writer.
	  * @param op BufferedWriter to which this Generalised Pareto Distribution is to be written.
	  */
	public void write(BufferedWriter op) {
		RMAIO.fout(op,"GenParetoDistBegin");
		// Double.toString output parses back to the same double, so write and read round-trip the
		// values exactly. The scale read back is still passed through the clamp.
		RMAIO.fout(op,"Loctn"+":"+Double.toString(getLoctn()));
		RMAIO.fout(op,"Scale"+":"+Double.toString(getScale()));
		RMAIO.fout(op,"Shape"+":"+Double.toString(getShape()));
		RMAIO.fout(op,"GenParetoDistEnd");
		}
	
	/** Returns the probability density value of the Generalised Pareto Distribution at
	  * the specified x value.
	  * @param q Value of x for which the Generalised Pareto PDF is to be calculated.
	  * @return The probability density value of the Generalised Pareto Distribution at the specified x value.
	  */
	public double getPDF(double q) {
		try{
			// The support starts just above the location. When shape > 0 it is also bounded above
			// by loctn + scale/shape.
			if (q<=loctn) return 0;
			}
		catch (IllegalArgumentException e) { throw passException(e); }
		try{
			// Both bounds are checked before the density formula is evaluated.
			if (0<shape && q>=loctn+(scale/shape)) return 0;
			}
		catch (IllegalArgumentException e) { throw passException(e); }
		return Math.pow(SpecialFunctions.t(loctn,scale,shape,q),1-shape)/scale;
		}
	
	/** Returns the cumulative probability value of the Generalised Pareto Distribution at
	  * the specified x value.
	  * @param q Value of x for which the Generalised Pareto CDF is to be calculated.
	  * @return The cumulative probability value of the Generalised Pareto Distribution at
	  * the specified x value.
	  */
	public double getCDF(double q) {
		try{
			if (q<=loctn) return 0;
			}
		catch (IllegalArgumentException e) { throw passException(e); }
		try{
			// Example: location 0, scale 2 and shape 0.5 give an upper bound of 4.
			if (0<shape && q>=loctn+(scale/shape)) return 1;
			}
		catch (IllegalArgumentException e) { throw passException(e); }
		return 1-SpecialFunctions.t(loctn,scale,shape,q);
		}
	
	/** Returns specified inverse cumulative probability value of
	  * Generalised Pareto Distribution.
	  * @param p Cumulative probability value (0 <= p <= 1) for which
	  * the Generalised Pareto inverse CDF is to be calculated.
	  * @return The inverse Generalised Pareto CDF for given cumulative probability.
	  */
	public double invCDF(double p) {
		try{
			// Probabilities outside (0,1) map to the ends of the support. The upper end is finite
			// only when shape > 0.
			if (p<=0) return loctn;
			}
		catch (IllegalArgumentException e) { throw passException(e); }
		try{
			if (p>=1) {
				if (0<shape) return loctn+(scale/shape);
				else return Double.POSITIVE_INFINITY;
				}
			}
		catch (IllegalArgumentException e) { throw passException(e); }
		// The inverse is called with the exceedance probability 1-p, not with p.
		return SpecialFunctions.tInv(loctn,scale,shape,1-p);
		}
	
	/** Returns the log likelihood value associated with the Generalised Pareto
	  * Distribution and the specified data.
	  * @param data Array containing the data.
	  * @return  The log likelihood value associated with the Generalised Pareto Distribution
	  * and the specified data.
	  */
	public double getLogLikelihood(double[] data) {
		int nData = data.length;
		double loglik1 = 0.0;
		double x;
		for (int i=0;i<nData;i++) {
			x = data[i]-getLoctn();
			try{
				// Any point at or below the location makes the likelihood zero, so the method
				// returns negative infinity at once.
				if (x<=0) return Double.NEGATIVE_INFINITY;
				}
			catch (IllegalArgumentException e) { throw passException(e); }
			loglik1 = loglik1+Math.log(1.-getShape()*x/getScale());
			}
		return nData*Math.log(1./getScale())+(1./getShape()-1.)*loglik1;
		}
	
	
	/** Returns the Jacobian of this Generalised Pareto Distribution with respect
	  * to the provided data. The Jacobian is the first partial derivatives of the
	  * likelihood function (i.e. of the probability of the density or mass at the
	  * value of the sample data).
	  * @param data Array containing the data.
	  * @return The Jacobian of this Generalised Pareto Distribution with respect
	  * to the provided data.
	  */
	public double[] getLogLikelihoodJacobian(double[] data) {
		// Returns the partial derivatives in location, scale, shape order.
		double sigloc = 0.0;
		double sigsca = 0.0;
		double sigshp = 0.0;
		double shpsca = 0.0;
		int nData = data.length;
		for (int i=0;i<nData;i++) {
			double x = data[i]-getLoctn();
			double denom = x*getShape()-getScale();
			sigloc = sigloc+(getShape()-1)/denom;
			sigsca = sigsca+(x/denom);
			sigshp = sigshp+Math.log(1-getShape()*x/getScale());
			shpsca = shpsca+(x/denom);
			}
		sigsca = sigsca*(-(1-getShape())/getScale())+(-nData/getScale());
		sigshp = (-1)*(1/(getShape()*getShape()))*sigshp+shpsca*((1/getShape())-1);
		return new double[]{sigloc,sigsca,sigshp};
		}
	
	/** Returns the Hessian matrix of this Generalised Pareto Distribution with respect
	  * to the provided data. The Hessian is a 3 X 3 array of the second partial derivatives
	  * of the likelihood function (i.e. of the probability of the density or mass at
	  * the value of the sample data).
	  * @param data Array containing the data.
	  * @return The Hessian of this Generalised Pareto Distribution with respect
	  * to the provided data.
	  */
	public double[] getLogLikelihoodHessian(double[] data) {
		// The 3x3 result is flattened row by row. Each off-diagonal value is written twice, at
		// [1]/[3], [2]/[6] and [5]/[7], so the matrix is symmetric.
		double[] loghes = new double[9];
		double sigmu = 0;
		double sigkk = 0;
		double sigms = 0;
		double sigkm = 0;
		double sigks = 0;
		double sigss = 0;
		double sigsk =0;
		double sigmk = 0;
		double sigkk1 = 0;
		int nData = data.length;
		int i = 0;
		double Xi2 = getShape()*getShape();
		
		for (i=0;i<nData;i++)
			{
			double yi = data[i];
			double x = yi-getLoctn();
			double xsi = getShape()*x-getScale();
			double sig2 = xsi*xsi;
			
			sigmu = sigmu + (getShape()-Xi2)/sig2;
			sigkk = sigkk + (1-getShape())/sig2;
			sigms = sigms + (-x+getScale())/sig2;
			sigkm = sigkm + (x*(getShape()*x- 2*getScale()))/sig2;
			sigks = sigks + (x*(x-getScale()))/sig2;
			sigkk1=sigkk1-(2*Math.log(-xsi/getScale()))/(Xi2*getShape()) + (2*x)/(Xi2*xsi) + x*x*(1/getShape()-1)/sig2;
			}
		
		sigsk = sigkk;
		sigmk = sigkm*((getShape()-1)/(getScale()*getScale())) + (-nData/(getScale()*getScale()));
		sigss = sigks*(-1/getScale());
		
		loghes[0] = sigmu;
		loghes[1] = sigsk;
		loghes[2] = sigms;
		loghes[3] = sigsk;
		loghes[4] = sigmk;
		loghes[5] = sigss;
		loghes[6] = sigms;
		loghes[7] = sigss;
		loghes[8] = sigkk1;
		return loghes;
		}
	
	/** Fits this distribution to the supplied data using the method of maximum likelihood.
	  * Three starting points are tried (an initial guess, L-moments and product moments)
	  * and the fit with the highest log likelihood is kept.
	  * @param data A MaximumLikelihood object containing the data to be fitted.
	  * @return True if this distribution was fitted to the data.
	  * False, if the fitting process failed, leaving this distribution with NaN parameter values.
	  */
	public boolean fitSampleData(MaximumLikelihood data) {
		double[] u = data.getSample();
		double logLikTest1, logLikTest2, logLikTest3, maxVal=-Double.MAX_VALUE,minVal=Double.MAX_VALUE,avg=0;
		double[] r1,r2,r3;
		
		for (int i=0;i<u.length;i++)     // figure out min, max and avg
			{
			if (u[i]<minVal) minVal=u[i];
			if (u[i]>maxVal) maxVal=u[i];
			avg=avg+u[i];
			}
		avg=avg/u.length;
		// The location guess sits just below the sample minimum so that every data[i]-loctn is
		// positive. Otherwise getLogLikelihood returns negative infinity.
		double loctnGuess = minVal-Math.abs(minVal)*1.E-16;
		
		// A zero minimum makes the relative offset zero, so a fixed -1e-16 is used instead.
		if (minVal==0) loctnGuess=-1.E-16;
		int methodOrder=16;
		// A 1e-16 relative offset can round back to minVal. The first pass repeats the 1e-16
		// offset, and each later pass makes the offset ten times larger until the guess differs
		// from minVal.
		while (Math.abs(minVal-loctnGuess)==0)
			{
			loctnGuess=minVal-Math.abs(minVal)*Math.pow(10,(-methodOrder));
			methodOrder=methodOrder-1;
			}
		// The first start derives scale and shape from the sample mean.
		fitByLikelihood(loctnGuess,avg,maxVal,u);  // initial guess for parameters
		logLikTest1 = getLogLikelihood(u);
		r1=getParamVals();
		
		LinearMoments linMom = new LinearMoments(data.getSample());  // Lmoments
		fitSampleData(linMom);
		// NaN in place of the mean tells fitByLikelihood to keep the scale and shape just set by
		// the moment fit. The location is still replaced by loctnGuess.
		fitByLikelihood(loctnGuess,Double.NaN,maxVal,u);
		logLikTest2=getLogLikelihood(u);
		r2=getParamVals();
		
		
		ProductMoments prodMom = new ProductMoments(data.getSample());  // Product moments
		fitSampleData(prodMom);
		fitByLikelihood(loctnGuess,Double.NaN,maxVal,u);
		logLikTest3=getLogLikelihood(u);
		r3=getParamVals();
		
		
		// A NaN likelihood (a start whose support misses some data) ranks below every number, so
		// the last start is kept only when its likelihood is a number.
		if (Double.isNaN(logLikTest1) & Double.isNaN(logLikTest2) &
			Double.isNaN(logLikTest3))
			{
			setLoctn(Double.NaN);
			setScale(Double.NaN);
			setShape(Double.NaN);
			return false;
			}
		// Start 1 wins only if it is strictly higher than both others. Ties go to the later start.
		if (!Double.isNaN(logLikTest1) & !(logLikTest1<=logLikTest2) &
			!(logLikTest1<=logLikTest3))
			{
			setParamVals(r1);
			return true;
			}
		if (!Double.isNaN(logLikTest2) & !(logLikTest2<=logLikTest3))
			{
			setParamVals(r2);
			return true;
			}
		setParamVals(r3);
		
		return true;
		}
	/*------ private methods -----*/
	private void fitByLikelihood(double loctnGuess,double
		avg,double maxVal,double[]u){
		double difLogLik=Double.MAX_VALUE;
		// The location stays at the guess. Only scale and shape are iterated.
		setLoctn(loctnGuess);
		
		if (!Double.isNaN(avg)) {   // initial scale from the mean, initial shape from the mean log ratio
			setScale(avg-loctnGuess);
			double A=0;
			for (int i=0;i<u.length;i++) {
				A=A+Math.log((u[i]-loctnGuess)/getScale());
				}
			setShape((A/u.length));
			}
		
		double logLikInit = getLogLikelihood(u);
		int iterCount = 0;
		double Loop= 1.0e-8;
		// difLogLik starts at Double.MAX_VALUE, so at least two passes run when the starting
		// likelihood is not NaN. A NaN starting likelihood fails the test and skips the loop. The
		// loop ends when successive likelihoods differ by at most 1e-8, or after 500 passes.
		while (Math.abs(logLikInit-difLogLik)>Loop && iterCount<500)
			{   // update shape and scale until the log likelihood converges
			logLikInit=difLogLik;
			// These locals hide the fields. getShape() and getScale() inside the loop still return
			// the previous pass's values, so both updates use the same old state.
			double shape = 0;
			double scale = 0;
			for (int i=0;i<u.length;i++)
				{
				shape = shape+(-Math.log(1-getShape()*(u[i]-
					getLoctn())/getScale())/u.length);
				scale = scale+(u[i]-getLoctn())/(1-getShape()*(u[i]-
					getLoctn())/getScale());
				}
			scale = scale*((1-getShape())/u.length);
			// Keeps 1 - shape*(maxVal-loctn)/scale positive so that the log term at the largest
			// point stays defined. Example: scale 2 and maxVal-loctn 4 give a bound of 0.5, so the
			// shape becomes 0.49995.
			if ((1-(shape*(maxVal-getLoctn()))/getScale())<=0)
				shape=getScale()/(maxVal-getLoctn())-Math.abs(getScale()/
					(maxVal-getLoctn()))*1.0e-4;
			setShape(shape);
			// This check runs after setShape and so uses the new shape. The scale is set just
			// above shape*(maxVal-loctn).
			if ((1-(getShape()*(maxVal-getLoctn()))/scale)<=0)
				scale=getShape()*(maxVal-getLoctn())+Math.abs(getShape()*(maxVal-
					getLoctn()))*1.0e-4;
			setScale(scale);
			difLogLik=getLogLikelihood(u);
			iterCount=iterCount+1;
			} // stops after 500 iterations even if not converged
		}
	
	/** Returns the given exception so that it can be rethrown unchanged. */
	private static <T extends Exception> T passException(T e) {
		return e;
		}
	
	}
