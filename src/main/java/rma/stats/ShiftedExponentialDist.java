package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
*  Exponential distribution shifted by a location parameter.
*  The scale (&#945;, lambda, or theta) and shift (&#951;, u, or a)
*  parameters for the Shifted Exponential distribution.
**/

public class ShiftedExponentialDist extends ExponentialDist {

   /** The shift (or location parameter) of this dist. **/
	private double shift;
	
  
  /** Constructs a Shifted Exponential distribution
   * with shift = 0.0
   */

   public ShiftedExponentialDist () {
        this(0.0);
   }
    
    /** Constructs a Shifted Exponential distribution with the
     * shift provided.
     * @param newShift shift for shifted dist
     */
    public ShiftedExponentialDist (double newShift) { 
       setShift(newShift);
    }
	
    /**
    * Constructs with the scale and shift provided.
    */
    public ShiftedExponentialDist (double lambda, double shift) { 
        super(lambda);
        setShift(shift);
   }
    
    public ShiftedExponentialDist (double[] sampleData) {
         fitSampleData(sampleData);
     }
     
     /** fit sampleData **/
    public ShiftedExponentialDist(double[] sampleData, FittingMethod fitMethod ) {
         fitSampleData(sampleData, fitMethod);
     }
    
      public boolean fitSampleData(ProductMoments prodMoments) {
        
       // A spread below 0.00001 cannot be fitted; scale and shift become NaN and false is
       // returned.
       if ( prodMoments.getStDv() < 0.00001 )
       {
           setScale(Double.NaN);
           setShift(Double.NaN);
           return false;
       }
       // The shifted exponential has stdv = scale and mean = shift + scale, e.g. mean 5 and stdv 2
       // give scale 2 and shift 3.
       setScale(prodMoments.getStDv());
       setShift(prodMoments.getMean() - prodMoments.getStDv());
       return true;			
	} // end regular moments
     
    public boolean fitSampleData(LinearMoments lm)  {
        
        // For the exponential L2 = scale/2 and L1 = shift + scale, e.g. L1 5 and L2 1 give scale 2
        // and shift 3.
        double m_stdv = 2.0 * lm.getL2();
         
        if ( m_stdv < 0.00001) {
            setScale(Double.NaN);
            setShift(Double.NaN);
            return false;
        }
        
        
        setScale(m_stdv);
        setShift(lm.getL1() - m_stdv);
        
        return true;
    } // end fitSampleData(LinearMoments)
    
    /** Maximum likelihood: the shift is the sample minimum and the scale the mean less it. */
    public boolean fitSampleData(MaximumLikelihood ml) {
        double min = Double.POSITIVE_INFINITY;
        double mean = 0;
        for (double x : ml.getSample()) {
            min = Math.min(min, x);
            mean += x/ml.getSample().length;
        }
        setScale(mean - min);
        setShift(min);
        return true;
    }
    
  
    /** The exponential's log-likelihood of the values less the shift. */
    @Override
    public double getLogLikelihood(double[] samples) {
        double[] shifted = new double[samples.length];
        for (int i = 0; i < samples.length; i++) {
            shifted[i] = samples[i] - getShift();
        }
        return super.getLogLikelihood(shifted);
    }

	/**
     * Set the shift parameter for this distribution.
	* @param ds_shift The new shift.
	**/
	
	public void setShift (double ds_shift) {
		shift = ds_shift;
    }
	
	public double getShift () {
		return shift;
	}
	
	
  /** Retrieves the name of this distribution
     * @return String of distibution
     *       */
    public String getType () { return "ShiftedExponential"; }

    /** Retrieves the parameter names of this distribution
     * @return array of Strings of this distibution's parameter names
     */
   public String[] getParamNames () {
       return new String[]{"Scale", "Shift"};
    }

    /** Retrieves the parameter values of this distribution in the order retrieved by
     * getParamNames.
     * @return array of paramter values by this distibution
     */
    public double[] getParamVals () {
      return new double[] {getScale(), getShift()};
    }
   
    /**   
    *  @return copy of this ShiftedExponentialDist  
   **/
  public Object clone() {
     ExponentialDist theClone = (ExponentialDist) super.clone();
     return theClone;
  }    
	
  /** 
    * Retrieves parameters from stream.
    *
    * @param inData			BufferedReader object that ShiftedExponentialDist's data will be read from.
   */
  public void read(BufferedReader inData) {
      
        String line;
        String type;
        String value;
         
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
                   if (type.equals("ShiftedExponentialDistEnd")) return;
                    
                   else if (type.equals("Scale")) setScale(Double.parseDouble(value));  
                   else if (type.equals("Shift")) setShift(Double.parseDouble(value));  
                   
                   line = inData.readLine();
            }
          }
        } catch (IOException e) {
           System.out.println("Failed to read ShiftedExponentialDist Data.   " + e);
           e.printStackTrace();
           throw new UncheckedIOException(e);
        }
     }   

   /** 
    * writes parameters to stream.
    *
    * @param outData			BufferedWriter object that ShiftedExponentialDist's data will be written to.		*/
   public void write ( BufferedWriter outData ) {  
   
            RMAIO.fout(outData, "ShiftedExponentialDistBegin" );
            RMAIO.fout(outData, "Scale:" + Double.toString(getScale()) );
            RMAIO.fout(outData, "Shift:" + Double.toString(getShift()) ); 
            RMAIO.fout(outData, "ShiftedExponentialDistEnd");    
   }
   
   
   public double getPDF ( double x ) {
              // Moves x into the unshifted frame before evaluating the parent density.
              return super.getPDF(x - shift);
       }
 
         
   public double getCDF ( double x ) {
           return super.getCDF(x - shift);
       }
         
   public double invCDF ( double p ) {
              // Inverts an unshifted exponential with the same scale and adds the shift back, e.g.
              // an unshifted quantile of 1.4 with shift 3 gives 4.4.
              return new ExponentialDist(getScale()).invCDF(p) + shift;
       }
   
 }
