package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Extends the NormalDist class to include clipping.
 * 
 * See abstract class AbstractContDist for more information about continuous statistical distributions.
 */
public class NormalClipDist extends rma.stats.NormalDist implements ClipDist{

	/**
	 * Min and Max values of the distribution; the clip probabilities come from the unclipped CDF.
	 */
	private ClipData clipData = newClipData();

	/** @return clip data that takes its unclipped CDF from this instance */
	private ClipData newClipData() {
	return new rma.stats.ClipData(){
		// The probabilities use the unclipped CDF through NormalClipDist.super. Calling this
		// class's getCDF would recurse, since the clipped CDF itself asks for these probabilities.
		@Override
		public double getMinProb(){
			return NormalClipDist.super.getCDF(this.getMinVal());
		}
		@Override
		public double getMaxProb(){
			return NormalClipDist.super.getCDF(this.getMaxVal());
		}
	};
	}
	
	static final int DEFAULT_FLAG = 0;
	
	public NormalClipDist(){
		super();
	}
	public NormalClipDist(final double mean, final double stdv){
		super(mean, stdv);
	}
	/**
	 * Accesses the clipping data.
	 * @return	Instance of ClipData.
	 */
	@Override
	public ClipData getClipData(){
		return this.clipData;
	}
	/**
	 * Convenience method for getting names of clipping parameters.
	 * @return	Full names of clipping parameters, e.g., maximum value.
	 */
	@Override
	public String[] getClipParamNames(){
		if(this.getClipData()==null) return new String[0];
		return this.getClipData().getClipParamNames();
	}
	/**
	 * Convenience method for getting values of clipping parameters. 
	 * @return	Value of clipping parameters.  Should be same order as getParamNames().
	 */
	@Override
	public double[] getClipParamVals(){
		if(this.getClipData()==null) return new double[0];
		return this.getClipData().getClipParamVals();
	}
	/**
	 * Convenience method for getting user-formatted labels and values for clipping parameters. 
	 * @param decimPlace	Number of decimal places to use.
	 * @return	Summary of the clipping parameters.
	 */
	@Override
	public String getSummaryClip(String decimPlace){
	  if(this.getClipData()==null) return "";
	  return this.getClipData().getSummary(decimPlace);
	}	
	/**
	 * Copies this distribution, including its clipping data. 
	 */
	@Override
	public Object clone(){
		final NormalClipDist obj = (NormalClipDist)super.clone();
		// Assigns the copy clip data of its own, bound to the copy, with this instance's clips,
		// instead of this instance's own ClipData reference.
		obj.clipData = obj.newClipData();
		obj.clipData.copyFrom(clipData);
		return obj;
	}
	/**
	 * Reads input from the specified BufferedReader and instantiates itself.
	 * @param br	The reader containing the distribution to instantiate.
	 */
	@Override
	public void read(final BufferedReader br){
		try{
			final String END = "NormalClipDistEnd";
			final String MEAN = "Mean";
			final String STDV = "Stdv";
			final String CLIP_DATA_BEGIN = "ClipDataBegin";
			//
			for(String line=br.readLine(); line != null; line=br.readLine()){
				// Blank lines are skipped. Keys that match nothing are ignored, including the
				// NormalClipDistBegin header that write emits.
				if(line.length()==0) continue;
				//
				final String THE_TYPE=rma.util.RMAIO.getType(line, ":");
				final String THE_NUMBER=rma.util.RMAIO.getParam(line, ":");
					// The clip section is handed to clipData.read on the same reader, so this loop
					// resumes after the lines that call consumed. The loop stops at
					// NormalClipDistEnd.
					if(THE_TYPE.equals(END)) break;
					else if(THE_TYPE.equals(MEAN)){ this.setMean(Double.parseDouble(THE_NUMBER));
					}else if(THE_TYPE.equals(STDV)){ this.setStdv(Double.parseDouble(THE_NUMBER));
					}else if(THE_TYPE.equals(CLIP_DATA_BEGIN)){ this.clipData.read(br);
					}
			}
		}catch(final IOException e){
			// An IOException is logged and rethrown, and values read before it stay set.
			System.out.println("Failed to read NormalClipDist Data.   "+e); e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}//read
	/**
	 * Writes data for this distribution to a file.
	 * @param bw	The BufferedWriter.
	 */
	@Override
	public void write(final BufferedWriter bw){
		rma.util.RMAIO.fout(bw, "NormalClipDistBegin");
		rma.util.RMAIO.fout(bw, "Mean:"+Double.toString(this.getMean()));
		// The clip section has to come before the end marker, because read stops at
		// NormalClipDistEnd.
		rma.util.RMAIO.fout(bw, "Stdv:"+Double.toString(this.getStdv()));
		//
		this.clipData.write(bw);
		//
		rma.util.RMAIO.fout(bw, "NormalClipDistEnd");
	}
	/**
	 * Probability Density Function of the clipped Normal Distribution.
	 * @param x	Probability value (e.g., of random variable)
	 * @return	Probability Density Function for x
	 */
	@Override
	public double getPDF(final double x){
		//
		if(this.getClipData().hasMinClip()&&x<this.getClipData().getMinVal()) return 0.0;
		else if(this.getClipData().hasMaxClip()&&x>this.getClipData().getMaxVal()) return 0.0;
		//
		final double alpha = this.getClipData().hasMinClip()?this.getClipData().getMinProb():0.0;
		// Dividing by the probability mass left between the bounds makes the clipped density
		// integrate to one. A value exactly at the min is inside. Example: mean 0, stdv 1, min
		// clip 0 and no max give alpha 0.5 and beta 1, so the density at 0 doubles from 0.399 to
		// 0.798.
		final double beta = this.getClipData().hasMaxClip()?this.getClipData().getMaxProb():1.0;
		return super.getPDF(x)/(beta - alpha);
	}
	/**
	 * Cumulative Distribution Function of a clipped Normal Distribution.
	 * @param x	Probability value (e.g., of a random variable)
	 * @return	Cumulative Distribution Function for input.
	 */
	@Override
	public double getCDF(final double x){
		if(this.getClipData().hasMinClip()&&x<this.getClipData().getMinVal()) return 0.0;
		else if(this.getClipData().hasMaxClip()&&x>=this.getClipData().getMaxVal()) return 1.0;
		final double alpha = this.getClipData().hasMinClip()?this.getClipData().getMinProb():0.0;
		final double beta = this.getClipData().hasMaxClip()?this.getClipData().getMaxProb():1.0;
		// Rescales the unclipped CDF from [alpha, beta] to [0, 1]. Same example: CDF(1) = (0.841 -
		// 0.5) / 0.5 = 0.683.
		return (super.getCDF(x)-alpha)/(beta -alpha);
	}
	/**
	 * Inverse of the Cumulative Distribution Function of a clipped Normal Distribution.
	 * @param y	Probability value corresponding to dependent variable (y) of Cum Dist Function.
	 * @return	Inverse Cumulative Distribution Function of a Normal Distribution for y.
	 */
	@Override
	public double invCDF(final double y){
		// A plain NormalDist with the same parameters, so the inversion runs on the unclipped
		// functions rather than this class's clipped overrides.
		final NormalDist n = new NormalDist(this.getMean(), this.getStdv());
		final double CLIP_MIN_PROB = this.getClipData().hasMinClip()?this.getClipData().getMinProb():0.0;
		final double CLIP_MAX_PROB = this.getClipData().hasMaxClip()?this.getClipData().getMaxProb():1.0;
		// Maps y from [0, 1] onto [alpha, beta] of the unclipped CDF. Example: with min clip 0
		// (alpha 0.5) and no max, y = 0.5 gives 0.75, about 0.674 stdv above the mean. With no min
		// clip, y = 0 gives 0 and so negative infinity.
		final double y_UNCLIPPED = CLIP_MIN_PROB + y * (CLIP_MAX_PROB - CLIP_MIN_PROB);
		return n.invCDF(y_UNCLIPPED);
	}//invCDF
	
}//NormalClipDist
