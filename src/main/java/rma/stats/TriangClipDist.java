package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
 * Triangular distribution truncated to a range. The PDF and CDF are rescaled by the probability
 * mass kept between the clip probabilities.
 */
public class TriangClipDist extends rma.stats.TriangDist implements rma.stats.ClipDist {
	
  //clip data has actual details on the clip 
  private ClipData clipData = newClipData();

  /** @return clip data that takes its unclipped CDF from this instance */
  private ClipData newClipData() {
  return new ClipData()
                        { 
                           //unclipped triangular CDF
                           public double getCDF(double x) { return TriangClipDist.super.getCDF(x); }
                           public double getPDF(double x) { return TriangClipDist.super.getPDF(x); }
	  						public double invCDF(double p) { return TriangClipDist.super.invCDF(p); }
                           public double mean(){ return Double.NaN; }
                           public double stdv(){ return Double.NaN; }
                           public boolean readTypeName(String data){
                              return data.equals("TriangClipDistBegin");
                           }
                           public String writeTypeName(){
                              return "TriangClipDistBegin";
                           }
						 public boolean fitSampleData(double[] samples,rma.stats.AbstractContDist.FittingMethod method)
	  					{
		  					//we cannot fit a triangular make it a table dist
		  					rma.stats.TableDist table=new rma.stats.TableDist();
		  					table.fitSampleData(samples,method);
		  					return table.fitSampleData(samples,method); 
						 }
                           
                        };
  }

  static final int zero = 0;
	
  //constructors, call the default and super
  public TriangClipDist ()
  {
      //TriangleClipDist must always have clip data, ergo new ClipData()
  }

  public TriangClipDist ( double min, double max, double mean)
  {
      // The clipData field initializer runs after super returns, so clipData is set before the
      // rest of this body.
      super(min, max, mean);
	  //TriangleClipDist must always have clip data, ergo new ClipData()
  }


   // getClipParamNames - call ClipData - if no data assume no Clip and pass back empty string
   @Override
   public String[] getClipParamNames()
   {
     if (getClipData()==null) 
       return new String[0];
     return getClipData().getClipParamNames();
   } 
   
   // getClipParamVals -  call ClipData to get parameter - if no data assume no 
   // Clip and pass back empty number array. 
   @Override
   public double[]  getClipParamVals()
   {
     if (getClipData()==null) 
       return new double[0];
     return getClipData().getClipParamVals();
   } 
   
	  //method to describe the clip data (calls inner inline class ClipData getSummary   
   @Override
   public String getSummaryClip(String formatting)
   {
      //if clip data is null, then this method returns an empty string
      //by definition
      if (getClipData()==null) return "";
      return getClipData().getSummary(formatting);
   } 
   
   // clone() -  clone the Clip data, and call parent clone
   @Override
   public Object clone()
   {
     final TriangClipDist result = (TriangClipDist)super.clone();
     // super.clone shares the clipData reference. Replacing it with clip data bound to the copy
     // keeps the clip settings of the copies independent.
     result.clipData = result.newClipData();
     result.clipData.copyFrom(clipData);
     return result;
   }
	   
   @Override
   public ClipData getClipData()
   {
      return clipData; 
   } 

   //Import Code
   //format is on reading, and writing triangle dist params, and clip data follows in read/write
   @Override
   public void read(BufferedReader input)
   {
     String data;
     String type;
     String param;
     try{
        data=input.readLine();
        while(data!=null){
          if (data.length()==0) data=input.readLine();
          else{
            type = RMAIO.getType(data,":");
            param = RMAIO.getParam(data,":");
            // Keys may come in any order and unknown keys are ignored. The end marker stops
            // reading, so the caller continues right after this block.
            if(type.equals("TriangClipDistEnd")) break;
            if (type.equals("Left")) setLeft(Double.parseDouble(param));
            else if (type.equals("Peak")) setPeak(Double.parseDouble(param));
            else if (type.equals("Right")) setRight(Double.parseDouble(param));
            else if (type.equals("ClipDataBegin")) clipData.read(input);
            // After ClipDataBegin, clipData.read consumes the clip block from the same reader, and
            // reading resumes here afterwards.
            data=input.readLine();
          }
        }
      }catch(IOException e){
        System.out.println("Failed to read TriangClipDist Data.   " + e);
        e.printStackTrace();
        throw new UncheckedIOException(e);
      }
    }
 
   @Override
   public void write (BufferedWriter output )
   {
      //write out the triangle dist
      RMAIO.fout(output,"TriangClipDistBegin");
      // The written order is Left, Peak, Right, then the clip block, then the end marker, which
      // matches the keys read accepts.
      RMAIO.fout(output,"Left:"      +  Double.toString(getLeft()     ));
      RMAIO.fout(output,"Peak:"      +  Double.toString(getPeak()     ));
      RMAIO.fout(output,"Right:"      +  Double.toString(getRight()     ));
      //write out the clip data
      clipData.write(output);
      RMAIO.fout(output,"TriangClipDistEnd");
   }

   //functiosn for actual clipped distribution
   //probability density function
   @Override
   public double getPDF(double x)
   {
      if (  (getClipData().hasMinClip() && x< getClipData().getMinVal() ) 
	    || (getClipData().hasMaxClip() && x> getClipData().getMaxVal()) ) 
        return 0;
	  //min and max probs are defaulted if we have no clips
	  final double minProb=getClipData().hasMinClip() ? getClipData().getMinProb() : 0;
	  // Dividing by the kept mass makes the density integrate to 1 over the clipped range. With
	  // clip probabilities .1 and .9 the unclipped density is scaled by 1/.8 = 1.25.
	  final double maxProb=getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1;
      //just divide the not-clipped distributions pdf by the relevant clip prob
      return (super.getPDF(x)/(maxProb-minProb));
   }
   
   //cumulative distribtuion functions
   @Override
   public double getCDF(double x)
   { 
      //CDF = 0 if less than min
	  if (getClipData().hasMinClip() && x<getClipData().getMinVal()) return 0;
      //CDF = 1 if greater than max
	  if (getClipData().hasMaxClip() && x>=getClipData().getMaxVal()) return 1;
      //get the min and max clip probs - defaulted if we have no clips
	  final double minProb=getClipData().hasMinClip() ? getClipData().getMinProb() : 0;
	  // With minProb .2, maxProb .6 and an unclipped CDF of .4, the result is (.4-.2)/.4 = .5.
	  final double maxProb=getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1;
      //otherwise just calculate the number from the cdf and clip probs
	  //Take origianl distribution's CDF - min prob
	  // scale by the clip probabilities
	  return ((super.getCDF(x)-minProb)/(maxProb-minProb));
   }

   //inverse cumulative distriution function
   @Override
   public double invCDF(double p)
   {
	  // A plain TriangDist with the same shape gives the unclipped inverse, without going through
	  // this class's overrides.
	  TriangDist undercutDist = new rma.stats.TriangDist(this.getLeft(),this.getPeak(),this.getRight());
	  final double minProb=getClipData().hasMinClip() ? getClipData().getMinProb() : 0;
	  // p from 0 to 1 is mapped onto minProb..maxProb of the unclipped triangle. With .2 and .6,
	  // p=.5 looks up probability .4.
	  final double maxProb=getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1;
	  //lower limit is the min value
      return (undercutDist.invCDF(minProb+(p*(maxProb-minProb))));
   }

}
