package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**  LogPearson3ClipDist represents a log-Pearson Type III 
 * distribution of bounded data.  LogPearson3Dist is a distribution 
 * described by the 3 parameters, meanOfLog, stdOfLog and skew, that determine 
 * the shape of the distribution.  See the documentation in the
 * LogPearson3Dist class for more.
 * <p>
 * A  <b>Clipped</b> distribution is one that can have specified values
 * for the probabilities of low and/or high values.  See the documentation 
 * on ClipDist for more.
 */
public class LogPearson3ClipDist extends LogPearson3Dist implements ClipDist
{
			/**
			 * The clip probabilities are recomputed on every call, so they follow the current
			 * meanOfLog, stdvOfLog and skew. They call the unclipped super.getCDF because this
			 * class's getCDF itself uses these probabilities.
			 */
			private ClipData 
clipData //This object describes the clipped data
					= newClipData();

			/** @return clip data that takes its unclipped CDF from this instance */
			private ClipData newClipData() { return new ClipData()  
		
{
	/** The clip probabilities are the unclipped distribution's CDF at the clip values. */
	public double getMinProb()  { return LogPearson3ClipDist.super.getCDF(getMinVal()); }
	public double getMaxProb()  { return LogPearson3ClipDist.super.getCDF(getMaxVal()); }
}
			; }
/** Indicates that no clipping endpoints exist.
 */
		final static int CLIP_NONE=0;
	
//   Constructors
/** Constructs a LogPearson3ClipDist with default parameters.
 */
		 public LogPearson3ClipDist(){
	}
	
/** Constructs a LogPearson3ClipDist with meanOfLog mLn, standard deviation stdvOfLog, 
 *  and skew s.
 */
		 public LogPearson3ClipDist(double mLn, double sLn, double s){
		// The clip data starts as a fresh ClipData, the same as in the no-argument constructor.
		super(mLn, sLn, s);
	}
	
//   Clipping modifiers
/** Returns the clipping data for the clipped 
 * probability bounds.
 */
		@Override
		public ClipData getClipData()
	{
		return clipData;
	}
	
//  ClipDist INterface
/** Returns an array holding the names of the 
 *  low-val and high-value clipping endpoints.
 */
		@Override
		public String[] getClipParamNames()
	{
		if (this.getClipData() == null)
			return new String[0];
		return this.getClipData().getClipParamNames();
	}
	
/** Returns an array containing the values for the low and
 * high parameters endpoints.
 */
		@Override
		public double[] getClipParamVals()
	{
		if (this.getClipData() == null)
			return new double[0];
		return this.getClipData().getClipParamVals();
	}
	
/** Returns a summary string of the clip data.*/
		@Override
		public String getSummaryClip(String delim)
	{
		if (this.getClipData() == null)
			return "";
		return this.getClipData().getSummary(delim);
	}
	
//   Overrides of the Parent Classes
/** Returns a new instance of the LogPearson3ClipDist with
 * same parameters.  The clipping data is duplicated.
 */
		@Override
		public Object clone()
	{
		LogPearson3ClipDist lp3cd = (LogPearson3ClipDist)super.clone();
		// The clone gets its own ClipData object instead of sharing this one's.
		lp3cd.clipData = lp3cd.newClipData();
		lp3cd.clipData.copyFrom(clipData);
		return lp3cd;
	}
	
/** Reads the data for this object from the BufferedReader.
 */
		@Override
		public void read(BufferedReader br)
	{
		
		try {
			String aLine = br.readLine();
			while (aLine != null)
			{
				if (aLine.length() == 0)
				{
					aLine = br.readLine();
					continue;
				}
				
				String key = RMAIO.getType(aLine,":");
				String valAsString = RMAIO.getParam(aLine,":");
				
				// The end marker must match the text that write emits exactly.
				if (key.equals("LogPearon3ClipDistEnd"))
				{break;}
				
				// Both the Log and Ln key spellings set the same fields, so files that use either
				// form can be read.
				if (key.equals("MeanOfLog"))
				{ this.setMeanOfLog(Double.parseDouble(valAsString));}
				//able to handle both the new ln syntax and the original
				//syntax.
				if (key.equals("MeanOfLn"))
				{ this.setMeanOfLog(Double.parseDouble(valAsString));}
				else
				if (key.equals("StdvOfLog"))
				{ this.setStdvOfLog(Double.parseDouble(valAsString));}
				//able to handle both the new ln syntax and the original
				//syntax.
				else
				if (key.equals("StdvOfLn"))
				{ this.setStdvOfLog(Double.parseDouble(valAsString));}
				else
				if (key.equals("Skew"))
				{ this.setSkew(Double.parseDouble(valAsString));}
				
				//the clipData read object
				if (key.equals("ClipDataBegin"))
				{	clipData.read(br);	}
				
				aLine = br.readLine();
			}
		}
		catch (IOException ioe){
			System.out.println("Failed to read LogPearon3ClipDist Data.   "+ioe);
			ioe.printStackTrace();
			throw new UncheckedIOException(ioe);
		}
	}
	
/** Writes the data for this object to the BufferedWriter.
 */
		@Override
		public void write(BufferedWriter rw)
	{
		RMAIO.fout(rw,"LogPearon3ClipDistBegin");
		RMAIO.fout(rw,"MeanOfLog:"+Double.toString(getMeanOfLog()));
		RMAIO.fout(rw,"StdvOfLog:"+Double.toString(getStdvOfLog()));
		RMAIO.fout(rw,"Skew:"+Double.toString(getSkew()));
		
		//the clipData write
		clipData.write(rw);
		
		RMAIO.fout(rw,"LogPearon3ClipDistEnd");
	}
	
/**  Returns the probability density for the value x of this 
 * Clipped Log-Pearson Type III Distribution.
 */
		@Override
		public double getPDF(double val)
	{
		if ( getClipData().hasMinClip() &&  val < getClipData().getMinVal() )
			return 0;
		else if ( getClipData().hasMaxClip() &&  val > getClipData().getMaxVal()  )
			return 0;
		
		// Without clips the defaults 0 and 1 leave the unclipped values unscaled.
		double minProb=0, maxProb=1;
		if ( getClipData().hasMinClip() )
			minProb = getClipData().getMinProb();
		if ( getClipData().hasMaxClip() )
			maxProb = getClipData().getMaxProb();
		
		// The density inside the clip bounds is divided by the probability mass kept between them,
		// so it still integrates to 1. With minProb 0.1 and maxProb 0.9 the density is scaled by
		// 1/0.8 = 1.25.
		return super.getPDF(val)/(maxProb - minProb);
	}
	
/**   Returns the probability for the value x of this Clipped Log-Pearson Type III Distribution.
 */
		@Override
		public double getCDF(double value)
	{
		//  test for minClip bound
		if ( getClipData().hasMinClip()  &&  value < getClipData().getMinVal() )
			return 0;
		//  test for maxClip bound
		if ( getClipData().hasMaxClip()  &&  value >= getClipData().getMaxVal() )
			return 1;
		
		//  get the clip endspoints
		double minProb=0, maxProb=1;
		if ( getClipData().hasMinClip() )
			minProb = getClipData().getMinProb();
		if ( getClipData().hasMaxClip() )
			maxProb = getClipData().getMaxProb();
		
		// The unclipped CDF is rescaled so it runs from 0 at the min clip to 1 at the max clip. An
		// unclipped 0.3 with clips at 0.1 and 0.9 gives (0.3-0.1)/0.8 = 0.25.
		return (super.getCDF(value)-minProb)/(maxProb - minProb);
		
	}
	
/**  Returns the inverse of the cumulative frequency
 * function with cumulative frequency prob for this 
 * clipped LogPearson3Dist.
 */
		@Override
		public double invCDF(double prob)
	{
		// This is an unclipped distribution with the same parameters, used for the raw quantile.
		LogPearson3Dist l3d = new LogPearson3Dist(getMeanOfLog(), getStdvOfLog(), getSkew());
		
		double minProb=0, maxProb=1;
		if ( getClipData().hasMinClip() )
			minProb = getClipData().getMinProb();
		if ( getClipData().hasMaxClip() )
			maxProb = getClipData().getMaxProb();
		
		// prob is mapped linearly into [minProb, maxProb], reversing the rescaling in getCDF. prob
		// 0.25 with clips at 0.1 and 0.9 gives 0.1 + 0.25*0.8 = 0.3.
		double invProb = minProb+prob*(maxProb - minProb);
		
		return l3d.invCDF(invProb);
		
	}
}
