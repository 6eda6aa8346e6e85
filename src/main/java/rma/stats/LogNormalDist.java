package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**  LogNormalDist describes the lognormal distribution.  That is if 
 * <i>x</i> is a <i>log-normal</i>
 *  random variable, then the value <i>log<sub>e</sub> x</i> 
 * has a normal distribution.  LogNormalDist can act as a model for 
 * the distribution of large positive numbers.
 * <p>
 * LogNormalDist has two parametrizations that are used to set its parameters.
 * The first is the "Logarithmic" parametrization that sets meanOfLn and stdvOfLn 
 * equal to the supplied parameters.  The second is the "Linear" parametrization
 * that sets the mean and stdv of the distribution in real space equal to the supplied
 * parameters.  See the MultiParametrizadDist Interface documents for more
 * on the goal of multiple parametrizations.
 */
public class LogNormalDist extends AbstractContDist implements MultiParametrizadDist
{    /** the mean of ln of the generated distribution*/
		 private double meanOfLn,
/** the standard deviation of ln of the generated distribution.
 * <i>stdevOfLn</i> should be a positive number.
 * @label stdvOfLn
 */
stdvOfLn;
		 private String parametrizationName;
		
/** Constructs a LogNormalDist with default meanOfLn=0, and stdvOfLn=1.*/
		 public LogNormalDist()
	{
		// The defaults give the standard lognormal, whose logarithm is a normal with mean 0 and
		// stdv 1.
		this(0.,1.);
	}
	
/** Constructs a LogNormalDist with meanOfLn mLn and stdvOfLn s. */
		 public LogNormalDist(double mLn, double s)
	{
		setParametrizationName("Logarithmic");
		setMeanOfLn(mLn);
		setStdvOfLn(s);
	}
	
/** Constructs a LogNormalDist fitted to sampleData. */
		 public LogNormalDist(double[] sampleData)
	{
		this.fitSampleData(sampleData);	
	}
	
/** Constructs a LogNormalDist fitted to sampleData using the given fitting method. */
		 public LogNormalDist(double[] sampleData, FittingMethod useMethod)
	{
		this.fitSampleData(sampleData,useMethod);	
	}
	
/** Sets the current parametization to the parametrization with name <i>name</i>.
 * <UL>
 * <LI> Current Parametrization names are:
 * <UL> 
 * <LI> <i>Logarithmic</i>,
 * <LI> <i>Linear</i>.
 * </UL>
 * </UL>
 */
		@Override
		public void setParametrizationName(String name)
	{
		// Any other name, including null, is ignored and the previous name is kept. A "null" value
		// read back from a file therefore has no effect.
		if ( !"Logarithmic".equals(name) &&  !"Linear".equals(name) ) return;
		this.parametrizationName=name;
	}
	
/** Returns the Name of the current parametrization or null if there is no
 * current parametrization.
 */
		@Override
		public String getParametrizationName()
	{
		return parametrizationName;
	}
	
/** Sets the current parametrization to the <tt>whichParam'th</tt> parametrization.
 * <UL>
 * <LI> Current Parametrization names are:
 * <UL> 
 * <LI> <i>1: Logarithmic</i>,
 * <LI> <i>2: Linear</i>.
 * </UL>
 * </UL>
 */
		@Override
		public void setParametrizationNumber(int whichParam)
	{
		// Numbers other than 1 and 2 leave the current parametrization unchanged.
		if ( whichParam == 1 ) parametrizationName="Logarithmic";
		if ( whichParam == 2 ) parametrizationName="Linear";
	}
	
/** Returns the number of the current parametrization.
 * <UL>
 * <LI> Current Parametrization names are:
 * <UL> 
 * <LI> <i>1: Logarithmic</i>,
 * <LI> <i>2: Linear</i>.
 * </UL>
 * </UL>
 */
		@Override
		public int getParametrizationNumber()
	{
		if ("Logarithmic".equals(getParametrizationName())) return 1;
		if ("Linear".equals(getParametrizationName())) return 2;
		// 0 means no recognised name is set. For example, the name may still be null.
		return 0;
	}
	
/** Returns an array of the current parametrization's
 * active parameters.  These are in the order that they
 * appear in the getParamVals method.
 * <UL>
 * <LI> Current Parametrization names are:
 * <UL> 
 * <LI> <i>Logarithmic</i>,
 * <LI> <i>Linear</i>.
 * </UL>
 * </UL>
 */
		@Override
		public double[] getActiveParams()
	{
		if ("Logarithmic".equals(getParametrizationName())) return getParams1();
		if ("Linear".equals(getParametrizationName())) return getParams2();
		return null;
	}
	
/** Returns an array of the current parametrization's
 * active parameter names.  These are in the order that
 * they appear in the getActiveParams method and the 
 * getParamVals method of the distribution.
 * <UL>
 * <LI> Current Parametrization names are:
 * <UL> 
 * <LI> <i>Logarithmic</i>,
 * <LI> <i>Linear</i>.
 * </UL>
 * </UL>
 */
		@Override
		public String[] getActiveParamNames()
	{
		if ("Logarithmic".equals(getParametrizationName())) return getParamNames1();
		if ("Linear".equals(getParametrizationName())) return getParamNames2();
		return null;
	}
	
/** Sets meanOfLn and stdvOfLn equal to the values in <tt>params.  </tt>
 */
		@Override
		public void setParams1(double[] params)
	{
		// Fewer than two values are ignored without error. Values after the second are never read.
		if (params == null || params.length < 2 )
			return;
		// These locals shadow the fields. The setters below are what store the values, so stdvOfLn
		// is still clamped.
		double meanOfLn = params[0];
		double stdvOfLn = params[1];
		
		setMeanOfLn(meanOfLn);
		setStdvOfLn(stdvOfLn);
	}
	
/** Returns an array of the parameters of the lognormal distribution (in ln-space).
 */
		@Override
		public double[] getParams1()
	{
		double[] tmp = {getMeanOfLn(),getStdvOfLn()};
		return tmp;
	}
	
/** Returns an array of the names of the parameters of the lognormal distribution (in ln-space). */
		@Override
		public String[] getParamNames1()
	{
		String[] tmp = {"MeanLn","StDvLn"};
		return tmp;
	}
	
/** Sets meanOfLn and stdvOfLn from the real-space mean and stdv given in <tt>params.</tt>
 */
		@Override
		public void setParams2(double[] params)
	{
		if (params == null || params.length < 2 )
			return;
		double meanOfX = params[0];
		double stdvOfX = params[1];
		
		//  lognormal mean and stdv from natural-space mean and stdv
		double meanOfLna = 2.0*Math.log(meanOfX)-0.5*Math.log(meanOfX*meanOfX+stdvOfX*stdvOfX);
		double stdvOfLna = Math.sqrt(Math.log(meanOfX*meanOfX+stdvOfX*stdvOfX)-2.0*Math.log(meanOfX));
		
		setMeanOfLn(meanOfLna);
		setStdvOfLn(stdvOfLna);
	}
	
/** Returns an array of the mean and standard deviation in 'real-space'.
 */
		@Override
		public double[] getParams2()
	{
		
		//  mean and stdv from lognormal space
		double mLn = getMeanOfLn();
		double sLn = getStdvOfLn();
		// This is the inverse of setParams2: mean = exp(mu + sigma^2/2) and stdv =
		// mean*sqrt(exp(sigma^2)-1). For mu=0, sigma=1 this gives mean ≈ 1.6487 and stdv ≈ 2.1612.
		double meanOfX = Math.exp(mLn+sLn*sLn*.5);
		double stdvOfX = meanOfX*Math.sqrt(Math.exp(sLn*sLn)-1);
		
		double[] tmp = {meanOfX,stdvOfX};
		return tmp;
	}
	
/** Returns an array of the names of [Mean, StdDev]. */
		@Override
		public String[] getParamNames2()
	{
		String[] tmp = {"Mean","StDv"};
		return tmp;
	}
	
/** Fits a normal distribution to the logs of sampleData with the given
 * fitting method and updates meanOfLn and stdvOfLn to reflect the
 * sampled data set.  
 * Returns the flag indicating success or failure.
 */
		@Override
		public boolean fitSampleData(double[] sampleData, FittingMethod useMethod)
	{
		int nSamples=0;
		// Fitted values are in ln-space, so the parametrization is always reset to Logarithmic
		// here.
		this.setParametrizationName("Logarithmic");
		if (sampleData!=null) nSamples=sampleData.length;
		// A null sample becomes an empty array. The outcome is then whatever NormalDist reports
		// for no data.
		double[] logSampleData = new double[nSamples];
		// Values of 0 or less are not screened out. Math.log turns them into -Infinity or NaN,
		// which flows into the fit.
		for (int i=0 ; i<nSamples ; i++)
		{	logSampleData[i] = Math.log(sampleData[i]);	}
		
		NormalDist lnUnderDist = new NormalDist();
		boolean flag=lnUnderDist.fitSampleData(logSampleData,useMethod);
		// The fitted values are stored even when the fit reports failure.
		setMeanOfLn(lnUnderDist.getMean());
		setStdvOfLn(lnUnderDist.getStdv());
		return flag;
	}
	
/** Not implemented for product moments: sets meanOfLn and stdvOfLn
 * to NaN and returns false.
 */
		@Override
		public boolean fitSampleData(ProductMoments pMomRecord)
	{
		//  the default parametrization is Logarithmic
		this.setParametrizationName("Logarithmic");
		
		//LogNormal not implemented yet..
		setMeanOfLn(Double.NaN);
		setStdvOfLn(Double.NaN);
		return false;
	}
	
/** Not implemented for linear moments: sets meanOfLn and stdvOfLn
 * to NaN and returns false.
 */
		@Override
		public boolean fitSampleData(LinearMoments lMomRecord)
	{
		//  the default parametrization is Logarithmic
		this.setParametrizationName("Logarithmic");
		
		//LogNormal not implemented yet..
		setMeanOfLn(Double.NaN);
		setStdvOfLn(Double.NaN);
		return false;
	}
	
/** Sets the value of the mean in ln-space.
 */
		public void setMeanOfLn(double meanOfLn)
	{
		this.meanOfLn=meanOfLn;
	}
	
/** Returns the value of the mean in ln-space.
 */
		public double getMeanOfLn()
	{
		return meanOfLn;
	}
	
/** Sets the value of the standard deviation in ln-space, 
 * or 0 if <i>stdvOfLn</i> is less than or equal to 0.
 * @label stdvOfLn
 */
		public void setStdvOfLn(double stdvOfLn)
	{
		// Negative values and -0 are clamped to 0, which gives a degenerate distribution. NaN
		// passes through because NaN<=0 is false.
		if (stdvOfLn<=0)
			stdvOfLn = 0;
		this.stdvOfLn=stdvOfLn;
	}
	
/** Returns the value of the standard deviation in ln-space.
 * @label stdvOfLn
 */
		public double getStdvOfLn()
	{
		return stdvOfLn;
	}
	
//  ContDist Interface
/** Returns a string representation of the distribution type.
 * for this distribution "LogNormal".
 */
		@Override
		public String getType()
	{
		return "LogNormal";
	}
	
/** Returns an array holding the names of the
 * parameters of this distribution.
 */
		@Override
		public String[] getParamNames()
	{
		String[] tmp={"MeanLn","StDvLn"};
		return tmp;
	}
	
/** Returns an array holding the current values for the parameters
 * for this distribution.
 */
		@Override
		public double[] getParamVals()
	{
		double[] tmp={getMeanOfLn(),getStdvOfLn()};
		return tmp;
	}
	
/** Sets the parameters of the distribution with values passed in 
 * an array.  It is important that the elements of the array correspond
 * to the order in which the getParamVals method returns the value array.
 */
		@Override
		public void setParamVals(double[] vals)
	{
		// Exactly two values are required. A null array throws NullPointerException.
		if (vals.length != this.getParamVals().length)
			throw new IllegalArgumentException("Improper number of parameters for "
							+this.getClass().getName()+". "+vals.length+" were provided but "
							+ this.getParamVals().length+" were expected");
		setMeanOfLn(vals[0]);
		setStdvOfLn(vals[1]);
	}
	
/** Returns a new instance of the LogNormalDist with
 * same parameters.
 */
		@Override
		public Object clone()
	{
		LogNormalDist aDist = (LogNormalDist) super.clone();
		//we dont have to clone the Strings
		
		aDist.setParametrizationName(this.getParametrizationName());
		return aDist;
	}
	
/**   Reads the data for this object from the
 * BufferedReader.
 */
		@Override
		public void read(BufferedReader br)
	{
		
		try {
			String aLine = br.readLine();
			while (aLine != null)
			{
				// Blank lines are skipped.
				if (aLine.length() == 0)
				{
					aLine = br.readLine();
					continue;
				}
				
				String key = RMAIO.getType(aLine,":");
				String valAsString = RMAIO.getParam(aLine,":");
				
				// Reading stops at the end marker, so the reader is left just past this object's
				// block. Unrecognised keys, including LogNormalDistBegin, fall through and are
				// ignored.
				if (key.equals("LogNormalDistEnd"))
				{break;}
				
				if (key.equals("MeanOfLn"))
				{ this.setMeanOfLn(Double.parseDouble(valAsString));}
				
				else
				if (key.equals("StdvOfLn"))
				{
					this.setStdvOfLn(Double.parseDouble(valAsString));
				}
				else
				if (key.equals("Parametrization"))
				{
					this.setParametrizationName(valAsString);
				}
				aLine = br.readLine();
			}
		}
		catch (IOException ioe){
			// Fields read before the failure keep their new values.
			System.out.println("Failed to read LogNormalDist Data.   "+ioe);
			ioe.printStackTrace();
			throw new UncheckedIOException(ioe);
		}
	}
	
/**   Writes the data for this object to the
 * BufferedWriter.
 */
		@Override
		public void write(BufferedWriter rw)
	{
		RMAIO.fout(rw,"LogNormalDistBegin");
		RMAIO.fout(rw,"MeanOfLn:"+Double.toString(getMeanOfLn()));
		RMAIO.fout(rw,"StdvOfLn:"+Double.toString(getStdvOfLn()));
		// When no parametrization is set this writes "Parametrization:null". On reading, that line
		// is ignored by setParametrizationName.
		RMAIO.fout(rw,"Parametrization:"+this.getParametrizationName());
		RMAIO.fout(rw,"LogNormalDistEnd");
	}
	
/** Returns the value of the probability density function (PDF) for this
 * distribution assuming that x is log-normally distributed.  If x is 
 * equal to or less than 0, 0 is returned.
 */
		@Override
		public double getPDF(double x)
	{
		// The lognormal has support only on x > 0.
		if (x <= 0)
			return 0;
		NormalDist normD = new NormalDist(this.meanOfLn,stdvOfLn);
		// By change of variables, f(x) = phi(ln x)/x, where phi is the normal density of ln x.
		return normD.getPDF(Math.log(x)) / x;
	}
	
/** Returns the probability for a given value <i>x</i>.
 */
		@Override
		public double getCDF(double x)
	{
		if (x <= 0)
			return 0;
		NormalDist normD = new NormalDist(this.meanOfLn,stdvOfLn);
		// Because ln is increasing, P(X <= x) = Phi(ln x).
		return normD.getCDF(Math.log(x));
	}
	
/** Returns the value for a given probability <i>prob</i>.
 * If <i>prob</i> is less than or equal to 0, returns 0.
 * Returns Double.POSITVE_INFINITY if <i>prob</i> is greater than or equal
 * to 1.
 */
		@Override
		public double invCDF(double prob)
	{
		if (prob <= 0)
			return 0;
		if (prob >= 1)
			return Double.POSITIVE_INFINITY;
		NormalDist normD = new NormalDist(this.meanOfLn,stdvOfLn);
		// The normal quantile is mapped back by exp. For prob 0.5 this gives the median,
		// exp(meanOfLn).
		return Math.exp(normD.invCDF(prob));
	}
	
/** Returns the real-space mean, exp(meanOfLn + stdvOfLn^2/2), as the expected value.
 */
		@Override
		public double getExpectedValue()
	{
		return Math.exp(meanOfLn+stdvOfLn*stdvOfLn*.5);
	}
	
/** Fits the distribution to the sample in the MaximumLikelihood 
 *  using product moments.  Returns the flag indicating success or failure.
 */
		@Override
		public boolean fitSampleData(MaximumLikelihood mlRecord)
	{
		// The sample is always fitted by product moments, whatever method the record carries.
		return fitSampleData(mlRecord.getSample(),FittingMethod.ProductMoments);
	}
	
/** Computes the sum of the logs of the probability density function
 * values for a set of supplied sample values.  A higher number means
 * the data is more likely to have been drawn from this 
 * LogNormalDist.
 */
		@Override
		public double getLogLikelihood(double[] val)
	{
		NormalDist normD = new NormalDist(this.meanOfLn,stdvOfLn);
		double logLike =0;
		double[] pdfLnVal = new double[ val.length ];
		for (int i=0 ; i<val.length ; i++)
		{	
			// ln f(x) = ln phi(ln x) - ln x, so the sum of ln x over the sample is subtracted from
			// the normal log-likelihood of the logs.
			pdfLnVal[i] = Math.log(val[i]);
			logLike  += pdfLnVal[i];
		}
		return( normD.getLogLikelihood(pdfLnVal)-logLike);
	}
}
