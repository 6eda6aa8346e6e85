package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
*  Pearson Type III distribution clipped to optional minimum and maximum values.
*  Probabilities are computed from the unclipped Pearson Type III distribution
*  and rescaled to the portion between the clip values.
**/

public class Pearson3ClipDist extends Pearson3Dist implements ClipDist {
  
   /**
    * Routes to Pearson3Dist.getCDF rather than this class's clipped override, so the clip data
    * sees probabilities of the unclipped distribution.
    */
   private ClipData clipData = newClipData();

   /** @return clip data that takes its unclipped CDF from this instance */
   private ClipData newClipData() {
   return new ClipData() {
     /** CDF of the unclipped distribution at the given value **/
     public double getCDF(double x) { return Pearson3ClipDist.super.getCDF(x); }
   };
   }
  

   
 /** Zero constant. */
  static final int ZERO = 0;
  /** Provides default Pearson Type III distribution **/
  public Pearson3ClipDist () {
    this(0.0, 1.0, 0.0);
  }

  /** Provides Pearson Type III distribution that uses parameters provided **/
   public Pearson3ClipDist (double newMean, double newStdv, double newSkew) {
      super(newMean, newStdv, newSkew);
   }
   
   public ClipData getClipData() {
     return clipData;
   }
    
   public String[] getClipParamNames() {
       if (getClipData() == null) return new String[0];
       else return getClipData().getClipParamNames();
   }
    
    public double[] getClipParamVals() {
     if ( getClipData() == null) return new double[0];
     else return getClipData().getClipParamVals();
   }
    
   public String getSummaryClip(String format) {
     if ( getClipData() == null) return "";
     else return getClipData().getSummary(format);
    }
     
   /**   
    *  @return copy of this Pearson3ClipDist  
   **/
  public Object clone() {
     Pearson3ClipDist theClone = (Pearson3ClipDist) super.clone();
     // super.clone leaves both objects holding the same clipData reference; replacing it with clip
     // data bound to the copy keeps the copy's clip settings apart from the original's.
     theClone.clipData = theClone.newClipData();
     theClone.clipData.copyFrom(clipData);
     return theClone;
  }                  
        				 
  /** 
    * Retrieves parameters from stream.
    * Clip data sections are read into the clip data.
    *
    * @param inData			BufferedReader object that Pearson3ClipDist's data will be read from.		*/		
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
                   if (type.equals("Pearson3ClipDistEnd")) return;
                
                   else if (type.equals("Mean")) setMean(Double.parseDouble(value));
                   else if (type.equals("Stdv")) setStdv(Double.parseDouble(value));
                   else if (type.equals("Skew")) setSkew(Double.parseDouble(value));
                
                   else if (type.equals("ClipDataBegin")) clipData.read(inData);
                   
                   line = inData.readLine();
              }
           }
        } catch (IOException e) {
           // The exception is reported and rethrown; parameters read before the failure stay
           // set.
           System.out.println("Failed to read Pearson3ClipDist Data.   " + e);
           e.printStackTrace();
           throw new UncheckedIOException(e);
        }
  }
    
/** 
* writes parameters to stream.
*
* @param outData			BufferedWriter object that Pearson3ClipDist's data will be written to.		*/
  public void write ( BufferedWriter outData ) {
		
        RMAIO.fout(outData, "Pearson3ClipDistBegin" );
        RMAIO.fout(outData, "Mean:" + Double.toString(getMean()) );
        RMAIO.fout(outData, "Stdv:" + Double.toString(getStdv()) );
        RMAIO.fout(outData, "Skew:"  + Double.toString(getSkew()) );
        clipData.write(outData);
        RMAIO.fout(outData, "Pearson3ClipDistEnd");
  }
  
  
  /**
	* PDF of the clipped PearsonIII dist with the CURRENT parameters set.
	* @param x				Value whose PDF is desired.
	* @return double		PDF of the value.
  **/
  
  public double getPDF (double x) {
	 // Values outside an active clip have zero density.
	 if ( ( (getClipData().hasMinClip() == true) && ( x < getClipData().getMinVal() ) ) || 
             ( (getClipData().hasMaxClip() == true) && ( x > getClipData().getMaxVal() ) ) ) return 0.0;
            double lowPortion, highPortion;
            if (getClipData().hasMinClip() == true) lowPortion = getClipData().getMinProb();
            else lowPortion = 0.0;
            if (getClipData().hasMaxClip() == true) highPortion = getClipData().getMaxProb() ;
            else highPortion = 1.0;
		  // Dividing by the probability kept between the clips makes the density integrate to one,
		  // e.g. minProb 0.1 and maxProb 0.9 scale the unclipped density by 1/0.8 = 1.25.
		  double PDF = super.getPDF(x) / (highPortion - lowPortion );
		  return PDF;
  }
	
  /**
	* CDF of the clipped PearsonIII dist with the CURRENT parameters set.
	* @param x				Value whose CDF is desired.
	* @return double		CDF of the value.
  **/
  
  public double getCDF (double x) {
          if ( (getClipData().hasMinClip() == true) && ( x < getClipData().getMinVal() ) ) return 0.0;
          else if ( (getClipData().hasMaxClip() == true) && ( x >= getClipData().getMaxVal() ) ) return 1.0;
          else {
    		        double lowPortion, highPortion;
                if (getClipData().hasMinClip() == true) lowPortion = getClipData().getMinProb();
                else lowPortion = 0.0;
                if (getClipData().hasMaxClip() == true) highPortion = getClipData().getMaxProb() ;
                else highPortion = 1.0;
                double CDF = super.getCDF(x);
                // Rescales the unclipped CDF into [0, 1] over the kept range, e.g. unclipped 0.5
                // with low 0.1 and high 0.9 gives (0.5 - 0.1) / 0.8 = 0.5.
                CDF = (CDF - lowPortion)/( highPortion - lowPortion );
                return CDF;
           } // end general else
  }

  
/**
  * Probability value input, value output.
	* @param p 			        Probability desired
	* @return value associated with desired probability based on current parameters.
 **/
 public double invCDF(double p)  {
	// A plain Pearson3Dist with the same parameters supplies the unclipped inverse.
	Pearson3Dist  PIII = new Pearson3Dist(getMean(), getStdv(), getSkew() );
        double lowPortion, highPortion;
        if (getClipData().hasMinClip() == true) lowPortion = getClipData().getMinProb();
        else lowPortion = 0.0;
         if (getClipData().hasMaxClip() == true) highPortion = getClipData().getMaxProb() ;
        else highPortion = 1.0;
        // Maps p into the unclipped probability range between the clips, e.g. p 0.25 with low 0.1
        // and high 0.9 gives 0.1 + 0.25 * 0.8 = 0.3.
        double CDF = lowPortion + (p * (highPortion - lowPortion) );
	 return PIII.invCDF(CDF);
 }

 }
