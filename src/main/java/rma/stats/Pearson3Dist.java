package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
*  Pearson Type III distribution.
*  The Gamma distribution has a PDF that
*  closely resembles the Pearson Type III distribution,
*  but it is more convenient to compute probabilities with this
*  distribution, so it is implemented <i>via</i> the Gamma.
**/

public class Pearson3Dist extends AbstractContDist {

    /** Smallest value that is considered not to be essentially zero (significant) **/
     protected static final double MIN_STDV = 0.00001;

    /** Used to allow floating point inaccuracies.  Any skew value less than this will be treated as zero **/
     protected static final double BND_SKEW = 0.00001;
     
     
   /** The mean of this Pearson3 distrubution **/
	protected double _mean;
	
	/** The standard deviation of this Pearson3 distrubution **/
	protected double _stdv;
	
	/** The skew of this Pearson3 distrubution **/
	protected double _skew;
	  
     /** The (shifted gamma) equivalent ShiftedGammaDist **/
     ShiftedGammaDist gammaDist = new ShiftedGammaDist();
     
    /** The NormalDist used to model this PearsonIII when it is symmetrical (skew = 0).
      **/
      NormalDist normalDist = new NormalDist();
    
    /** Provides default Pearson Type III distribution **/
    public Pearson3Dist () {
        this(0.0, 1.0, 0.0);
    }

    /** Provides Pearson Type III distribution that uses parameters provided **/
   public Pearson3Dist (double newMean, double newStdv, double newSkew) {
     setMean(newMean);
     setStdv(newStdv);
     setSkew(newSkew);
   }
    
    /** fit sampleData **/
    public Pearson3Dist(double[] sampleData) {
         fitSampleData(sampleData);
     }
     
      /** fit sampleData **/
    public Pearson3Dist(double[] sampleData, FittingMethod fitMethod ) {
         fitSampleData(sampleData, fitMethod);
     }
    
   public boolean fitSampleData(ProductMoments prodMoments) {
       
        // A spread at or below MIN_STDV cannot be fitted; all parameters become NaN and false is
        // returned.
        if ( prodMoments.getStDv() <= MIN_STDV ) {
            setMean(Double.NaN);
	         setStdv(Double.NaN);
	         setSkew(Double.NaN);
           return false;
        } else {
	        setMean(prodMoments.getMean());
	        setStdv(prodMoments.getStDv());
	        setSkew(prodMoments.getSkew());
	        return true;
        }
	}
    
    
    public boolean fitSampleData(LinearMoments l_moments) {

        double m_stdv;
        // Square root of pi; for a symmetric fit stdv = sqrt(pi) * L2, e.g. L2 = 1 gives about
        // 1.7725.
        final double PISQRT = 1.772453850905516;

       m_stdv = PISQRT * l_moments.getL2();

       // An L-skewness magnitude of 1 or more lies outside the attainable range, so the fit is
       // rejected with NaN parameters.
       if ( ( m_stdv <= MIN_STDV ) || ( Math.abs(l_moments.getT3()) >= 1.0 ) ) {
			setMean(Double.NaN);
			setStdv(Double.NaN);
			setSkew(Double.NaN);
         return false;
       }
       
        else if ( Math.abs(l_moments.getT3() ) <= getMinimumSkew() )  {
          setMean(l_moments.getL1());
          setStdv(m_stdv);
          setSkew(0.0);
          return true;
       }

       else {
          // L-skewness as a function of x2, solved for the sample L-skewness
          EquationSolverNewton ess = new EquationSolverNewton() {
            
             @Override
             public double f(double alpha) {
               double ss_L3;
              
               // Guards the division by zero in 4/alpha and 8/alpha, including the starting point
               // 0.0.
               if (alpha == 0.0) ss_L3 = 0.0;
               else  ss_L3 = 6.0 * SpecialFunctions.regIncompleteBeta(4.0/alpha, 8.0/alpha, 1.0/3.0) - 3.0;
               return ss_L3;
             } 
           }; // end equation solver
          
          
           double init_X2 = 0.0;
           double tolerance = 0.0000000001;
           int maxIterations = 100;

           double alpha, shape;
           double x2;
           
           // Solves with the magnitude of t3; the sign is applied to the skew afterwards.
           x2 =  ess.newton(Math.abs(l_moments.getT3()), init_X2, tolerance, maxIterations );
           // x2 is the squared skew: shape = 4/x2 and skew = 2/sqrt(shape), e.g. x2 = 0.25 gives
           // shape 16 and skew 0.5.
           alpha = 4.0 / x2;
           shape = alpha;
          
           // log_gamma(a) - log_gamma(a + 0.5) = log ( gamma(a) / gamma(a + 0.5) );
           double gamma_ratio = Math.exp(SpecialFunctions.logGamma(shape) - SpecialFunctions.logGamma(shape + 0.5) );
           // Gamma(shape)/Gamma(shape + 0.5) is formed from log-gamma values so large shapes do
           // not overflow.
           m_stdv = (l_moments.getL2() ) * PISQRT * Math.sqrt(shape) * gamma_ratio;

           setMean(l_moments.getL1());
           setStdv(m_stdv);
           setSkew(Math.signum(l_moments.getT3()) * 2.0 / Math.sqrt(alpha));

           // Parameters are already set when the solve fails, so NaN-derived values remain while
           // false is returned.
           if ( Double.isNaN( x2 ) != false) return false;
           else return true;
       } // end else

    
  } // end fitSampleData(L_moments)
    
   /**
     * Set the "mean" or location parameter of this distribution.
     *
	* @param td_mean The new mean.
	**/
	public void setMean (double td_mean) {
         _mean = td_mean;
	}
	
	/**
     * return the "mean" or location parameter of this distribution.
	* @return the the mean.
	**/
	public double getMean () {
		return _mean;
	}
	
	/**
     * Set the "std dev" or scale parameter of this distribution.
     *
	* @param td_stdv The new std dev.
	**/
	public void setStdv (double td_stdv) {
         // Values at or below MIN_STDV are raised to it; NaN fails the comparison and is stored
         // unchanged, which the fitting methods rely on.
         if (td_stdv <= MIN_STDV)  td_stdv = MIN_STDV;
         _stdv = td_stdv;
	}
	
	/**
     * return the std dev" or scale parameter of this distribution.
	* @return the the std dev.
	**/
	public double getStdv () {
		return _stdv;
	}
	
   /**
     * Set the "skew" or shape parameter of this distribution.
     *
	* @param ds_skew shape parameter for this distribution
	**/
    public void setSkew(double ds_skew) {
        _skew = ds_skew;
    }
	
	/**
     * return the shape" or skew parameter of this distribution.
	* @return the skew.
	**/
	public double getSkew() {
		return _skew;
	}

  /** Retrieves the name of this distribution
     * @return String of distibution
     *       */
    public String getType () { return "Pearson3"; }

    /** Retrieves the parameter names of this distribution
     * @return array of Strings of this distibution's parameter names
     */
   public String[] getParamNames () {
       return new String[]{"Mean", "StDv", "Skew"};
    }

    /** Retrieves the parameter values of this distribution in the order retrieved by
     * getParamNames.
     * @return array of paramter values by this distibution
     */
    public double[] getParamVals () {
      return new double[] {getMean(), getStdv(), getSkew()};
    }

    /** sets the parameter values of this distribution,
     * param values must be provided in the order retrieved by
     * getParamNames.
     * @param vals array of paramter values by this distibution
     */
    public void setParamVals(double[] vals) {
       // Exactly three values are required, in the order Mean, StDv, Skew.
       if ( vals.length != getParamVals().length){
         throw new IllegalArgumentException("Improper number of parameters for " + getClass().getName() + ". " + vals.length + " were provided but " +  getParamVals().length + " were expected");
      }
      setMean( vals[0 ] );
      setStdv( vals[1 ] );
      setSkew( vals[2 ] );
    }

    /**   
    *  @return copy of this Pearson3Dist  
   **/
  public Object clone() {
     Pearson3Dist theClone = (Pearson3Dist) super.clone();
     return theClone;
  }   
  
    /** 
    * Retrieves parameters from stream.
    *
    * @param inData			BufferedReader object that Pearson3Dist's data will be read from.		*/		
  public void read(BufferedReader inData) {
      
        String line;
        String type;
        String value;
        double oldMean = _mean;
        double oldStdv = _stdv;
        double oldSkew = _skew;
         
        try {
            line = inData.readLine();
            while ( (line != null) ) {
              if (line.length() == 0) {
                   line = inData.readLine();
              } else {
                   type = RMAIO.getType(line, ":");
                   value = RMAIO.getParam(line, ":");
            
                   // Keys may come in any order; the Begin line and unknown keys are skipped, and
                   // reading stops at the End line.
                   if (type.equals("Pearson3DistEnd")) return;
                
                   else if (type.equals("Mean")) setMean(Double.parseDouble(value));
                   else if (type.equals("Stdv")) setStdv(Double.parseDouble(value));
                   else if (type.equals("Skew")) setSkew(Double.parseDouble(value));
                   line = inData.readLine();
              }
           }
        } catch (IOException e) {
           _mean = oldMean;
           _stdv = oldStdv;
           _skew = oldSkew;
           System.out.println("Failed to read NormalDist Data.   " + e);
           e.printStackTrace();
           throw new RuntimeException("Failed to read Pearson3Dist data", e);
        }
     }
     
   /** 
   * writes parameters to stream.
   *
   * @param outData			BufferedWriter object that Pearson3Dist's data will be written to.		*/
   public void write ( BufferedWriter outData ) {
      
            RMAIO.fout(outData, "Pearson3DistBegin" );
            RMAIO.fout(outData, "Mean:" + Double.toString(getMean()) );
            RMAIO.fout(outData, "Stdv:" + Double.toString(getStdv()) );
            RMAIO.fout(outData, "Skew:"  + Double.toString(getSkew()) );
            RMAIO.fout(outData, "Pearson3DistEnd");
    }
  
  /**
	* PDF of the PearsonIII dist with the CURRENT parameters set.
	* It is computed <i>via</i> the shiftedGammaDist.
	* @param x				Value whose PDF is desired.
	* @return double		PDF of the value.
  **/
  
  public double getPDF (double x) {
  
       // Skew magnitudes below getMinimumSkew() use a normal distribution with the same mean and
       // stdv.
       if ( Math.abs(_skew) < getMinimumSkew() ) {
          // treat as parent distribution
          return getZeroEquivalentDist().getPDF(x);
       } else if (_skew > 0.0 ) {
          return getPosEquivalentDist().getPDF(x);
       } else {
          // mirror image
          return getNegEquivalentDist().getPDF(-x);
       }
       
  }
	
  /**
	* CDF of the PearsonIII dist with the CURRENT parameters set.
	* It is computed <i>via</i> the shiftedGammaDist.
	* @param x				Value whose CDF is desired.
	* @return double		CDF of the value.
  **/
  
  public double getCDF (double x) {
       if ( Math.abs(_skew) < getMinimumSkew() ) {
          // treat as parent distribution
          return getZeroEquivalentDist().getCDF(x);
       } else if (_skew > 0.0 ) {
          return getPosEquivalentDist().getCDF(x);
       } else {
          // mirror image
          return (double) 1.0 -  getNegEquivalentDist().getCDF(-x);
       }    
  }
	
  
/**
  * Probability value input, value output.
	* @param p 			        Probability desired
	* @return value associated with desired probability based on current parameters.
 **/
 public double invCDF(double p) {
       if ( Math.abs(_skew) < getMinimumSkew() ) {
          // treat as parent distribution
          return getZeroEquivalentDist().invCDF(p);
       } else if (_skew > 0.0 ) {
          return getPosEquivalentDist().invCDF(p);
       } else {
          // mirror image
          return -  getNegEquivalentDist().invCDF(1.0 - p);
       }
 }

    /**
     * returns NormalDist resembling this Pearon3 dist
     * when skew is essentially zero
     */
    protected ContDist getZeroEquivalentDist() {
        
          // The same NormalDist instance is reset and returned on every call.
          normalDist.setMean(_mean);
          normalDist.setStdv(_stdv);
          return normalDist;
    }
    
    /**
     * returns ShiftedGammaDist resembling this Pearon3 dist
     * when skew is positive
     */
    protected ContDist getPosEquivalentDist() {
        
          // Matches mean, stdv and skew: shape 4/skew^2, scale stdv*skew/2, shift mean -
          // 2*stdv/skew; e.g. mean 10, stdv 2, skew 1 gives shape 4, scale 1, shift 6.
          gammaDist.setShape(4.0/(_skew * _skew));
          gammaDist.setScale( 0.5 * (_stdv * _skew) );
          gammaDist.setShift(_mean - 2.0 * (_stdv / _skew) );
          
          return gammaDist;
    }
    
    /**
     * returns ShiftedGammaDist resembling this Pearon3 mirror image
     * when skew is negative
     */
    private ContDist getNegEquivalentDist() {
            // Parameters of -X, whose skew is positive; e.g. mean 10, stdv 2, skew -1 gives shape
            // 4, scale 1, shift -14, so the mirrored mean is -14 + 4 = -10. The gamma instance is
            // shared with the positive case.
            gammaDist.setShape(4.0/(_skew * _skew));
            gammaDist.setScale( -0.5 * (_stdv * _skew) );
            gammaDist.setShift(-_mean + 2.0 * (_stdv / _skew) );
            
            return gammaDist;
    }
    
     /**
      * Obtain minimum absolute sampleSkew that is considered
      * to be greater than zero
      */
    public  double getMinimumSkew() {
        // Public and overridable, so subclasses may move the threshold used by every skew branch
        // here.
        return BND_SKEW;
    }
    
    /**
	 * method returns log-likelihood that a sample from 1 to n is
	 * from this distribution.
	 * LL =  SUM(  ln this.pdf(x_i)  )
     *
     * does NOT overwite sampleData
	 * @param double sampleData[]  data that will be compared to this distribution with current parameters
	 */
  public double getLogLikelihood(double sampleData[]) {
       double logLikelihood;
       
       if ( Math.abs(_skew) < getMinimumSkew() ) {
          logLikelihood = getZeroEquivalentDist().getLogLikelihood(sampleData);
        } else if (_skew > 0.0 ) {
       
           logLikelihood = getPosEquivalentDist().getLogLikelihood(sampleData);
     
         } else  {
         // mirror image
          for (int i=0; i < sampleData.length; i++) {
              sampleData[i] = sampleData[i] *-1.0;
           }
        
          logLikelihood = getNegEquivalentDist().getLogLikelihood(sampleData);
          
       
          for (int i=0; i < sampleData.length; i++) {
              sampleData[i] = sampleData[i] *-1.0;
          }
        }
        
        // if NaN, default to AbstractContDist method
        if (Double.isNaN(logLikelihood) == true) logLikelihood = super.getLogLikelihood(sampleData);
        return logLikelihood;
    } // end getLogLikelihood
    
   /** 
     * Fits the sample of {@code lh} to this distribution using a MaximumLikelihood method.
     *
     * @param lh    maximum likelihood holding the sample
     */
    public boolean fitSampleData(MaximumLikelihood lh) {
         // Product moments only choose the branch; the skewed branches take their parameters from
         // the gamma fit.
         ProductMoments prodMoments = new ProductMoments(lh.getSample());
        
        if ( Math.abs(prodMoments.getSkew()) < getMinimumSkew() ) {
            this.setMean(prodMoments.getMean());
            this.setStdv(prodMoments.getStDv());
            this.setSkew(prodMoments.getSkew() );
            return true;
       } else if ( prodMoments.getSkew() > 0.0 ) {
       
         gammaDist.fitSampleData(lh);
         // Inverts the gamma mapping; skew is set first because stdv and mean read it back, and
         // mean uses the stdv after setStdv's clamp.
         this.setSkew(Math.sqrt( 4.0 /gammaDist.getShape())  );
         this.setStdv( ( 2.0 * gammaDist.getScale() )  / ( this.getSkew() ) );
        
         this.setMean( gammaDist.getShift() + 2.0 * ( this.getStdv() / this.getSkew() ) );
         return true;
     } else  {
       // mirror image; skew is negative
       // The sample is negated and shifted by its maximum, fitted with the ShiftedGammaDist,
       // and then shifted and negated back.
       
       double maxVal;
        
        // Negates the sample in place and records the largest negated value.
        maxVal= -Double.MAX_VALUE;
          for (int i=0; i < lh.getSample().length; i++) {
              lh.getSample()[i] = lh.getSample()[i] *-1.0;
              if (lh.getSample()[i] > maxVal ) maxVal = lh.getSample()[i];
           }
           
        // shift the negated sample by its maximum
          for (int i=0; i < lh.getSample().length; i++) {
              // Adds maxVal to every negated value before the gamma fit; it is subtracted again
              // below and added back into the mean.
              lh.getSample()[i] += maxVal;
           }
    
       gammaDist.fitSampleData(lh);
      
       // Undoes the shift and then the negation; the add and subtract of maxVal may leave rounding
       // differences.
       for (int i=0; i < lh.getSample().length; i++) {
               lh.getSample()[i] -= maxVal;
       }
          
       for (int i=0; i < lh.getSample().length; i++) {
              lh.getSample()[i] *= -1.0;
        }
         
        // Skew is negative here, so -2 * scale / skew gives a positive stdv.
        this.setSkew( - Math.sqrt(  (4.0)/gammaDist.getShape() )  );
        this.setStdv( ( -2.0 * gammaDist.getScale() )  / (this.getSkew() ) );
        this.setMean( -gammaDist.getShift() + 2.0 * ( this.getStdv() / this.getSkew() ) + maxVal );
        return true;
      } 
    
     }// end fitSampleData(maximum Likelihood)   
}
