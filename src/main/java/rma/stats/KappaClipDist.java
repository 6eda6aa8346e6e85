package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
 * Kappa Distribution, with value-based clip
 */
public class KappaClipDist extends KappaDist implements ClipDist{
    static final int UNSET = 0;

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Instance Variables
	////////////////////////////////////////////////////////////////////////////////////////////////////

	private ClipData clipData = newClipData();

	/** @return clip data that takes its unclipped CDF from this instance */
	private ClipData newClipData() {
	return new ClipData(){
		// Setting a clip value also stores the unclipped Kappa CDF at that value.
		// KappaClipDist.super is used so the clipped getCDF is not applied to its own bounds.
		public void setMinVal(double minVal) { super.setMinVal(minVal);super.setMinProb(KappaClipDist.super.getCDF(minVal));}
		// A fresh unclipped KappaDist is built because this.invCDF would rescale by the clip band.
		// The paired value is computed from the parameters at the time it is set, and it is not
		// refreshed if the parameters change later.
		public void setMinProb(double minProb) { super.setMinProb(minProb);super.setMinVal(new KappaDist(getLoctn(), getScale(), getShape1(), getShape2()).invCDF(minProb));}
		
		public void setMaxVal(double maxVal) {super.setMaxVal(maxVal);super.setMaxProb(KappaClipDist.super.getCDF(maxVal)); }
		public void setMaxProb(double maxProb) {super.setMaxProb(maxProb);super.setMaxVal(new KappaDist(getLoctn(), getScale(), getShape1(), getShape2()).invCDF(maxProb));};
	};
	}


	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Creates an instance of KappaClipDist.
	 */
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public KappaClipDist(){
		super();
	}//end constructor


	public KappaClipDist(double l,double s, double h, double i){
		super(l,s,h,i);
	}



	public ClipData getClipData() { return clipData; }


	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return Returns parameter names.
	 */
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public String[] getClipParamNames(){
		return getClipData() == null?new String[0]: getClipData().getClipParamNames();
	}


	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * @return parameter values.
	 */
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public double[] getClipParamVals(){
		return getClipData() == null? new double[0]: getClipData().getClipParamVals();
	}//end getParamVals
	public String getSummaryClip(String padding) {
		return getClipData() == null?"":getClipData().getSummary( padding);
		}
	


	public Object clone(){
		KappaClipDist  dist = (KappaClipDist)super.clone();
		// The clip data is copied so that the clone and the original do not share clip bounds.
		dist.clipData = dist.newClipData();
		dist.clipData.copyFrom(clipData);
		return dist;
	}


	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Reads instance object parameters from a stream.
	 * @param in Input stream
	 */
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public void read(BufferedReader in){
		try {
			String string = in.readLine();
			while(true){
				if(string==null) return;
				if (string.length() == 0){
					try {
						string = in.readLine();
						continue;
					} catch(IOException e){throw e;}
				}
				String type = RMAIO.getType(string,":");
				String param = RMAIO.getParam(string,":");
				// On "ClipDataBegin", clipData reads its own block from the same stream, and the
				// loop resumes after it. write() emits that block in the same position.
				if(type.equals("KappaClipDistEnd")) return;				
				else if(type.equals("Loctn")) setLoctn(Double.parseDouble(param));
				else if(type.equals("Scale")) setScale(Double.parseDouble(param));
				else if(type.equals("Shape1")) setShape1(Double.parseDouble(param));
				else if(type.equals("Shape2")) setShape2(Double.parseDouble(param));
				else if(type.equals("ClipDataBegin")) clipData.read(in);
				try {
					string = in.readLine();
				} catch(IOException e) {throw e;}
			}
		} catch(IOException e) {
			System.out.println("Failed to read KappaClipDist Data.   "+e);
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}//end read()


	////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Writes instance object parameters to a stream.
	 * @param out Output object place
	 */
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public void write(BufferedWriter out){
		RMAIO.fout(out,"KappaClipDistBegin");
		RMAIO.fout(out,"Loctn:"+Double.toString(getLoctn()));
		RMAIO.fout(out,"Scale:"+Double.toString(getScale()));
		RMAIO.fout(out,"Shape1:"+Double.toString(getShape1()));
		RMAIO.fout(out,"Shape2:"+Double.toString(getShape2()));
		this.clipData.write(out)  ;
		RMAIO.fout(out,"KappaClipDistEnd");
	}

	/**
	 * Outside the clip values, the density is 0.
	 */
	public double getPDF(double value){
		if ((getClipData().hasMinClip() && value < getClipData().getMinVal()) ||
				(getClipData().hasMaxClip() && value > getClipData().getMaxVal()) ) return 0;
		//Get the CDF value at the clip limits
		double cliphi=getClipData().hasMinClip()? getClipData().getMinProb() :  0;	
		double cliplo=getClipData().hasMaxClip()? getClipData().getMaxProb() :  1;	
		double pdf = super.getPDF( value);
		/**
		 * Rescale the density by the clipped probability range so it integrates to unity.
		 */
		return pdf /(cliplo-cliphi);
		}

	public double getCDF(double value){
		if (getClipData().hasMinClip() && value < getClipData().getMinVal()) return 0;
		// The upper bound is inclusive, so the CDF is exactly 1 at the maximum clip value.
		if (getClipData().hasMaxClip() && value >= getClipData().getMaxVal()) return 1.0;
		//Get the CDF value at the clip limits
		double cliphi=getClipData().hasMinClip()? getClipData().getMinProb() :  0;	
		double cliplo=getClipData().hasMaxClip()? getClipData().getMaxProb() :  1;	
		double cdf = super.getCDF(value);
		/**
		 * Rescale the CDF probabilities between 0 and 1 so they sum to unity.
		 */
		return (cdf - cliphi) /(cliplo-cliphi);
		}//end getCDF()

	public double invCDF( double dLogQ2){
		// The unclipped parent is used so that the mapped probability below is inverted without
		// being rescaled again.
		KappaDist distNoClip = new KappaDist(getLoctn(), getScale(), getShape1(), getShape2());
		//Lo and Hi value determines the range clipped from the probablity 
				/**
				 * Rescale the probabilities between cliphi and cliplo.
				 */
				double cliphi=getClipData().hasMinClip()? getClipData().getMinProb() :  0;	
				double cliplo=getClipData().hasMaxClip()? getClipData().getMaxProb() :  1;	
				// This maps 0..1 into the clip band, the reverse of getCDF. For example, with
				// bounds 0.1 and 0.9, 0.25 becomes 0.3, and 0 becomes 0.1, which lands at the
				// minimum clip value.
				dLogQ2=cliphi+dLogQ2*(cliplo-cliphi);
		return distNoClip.invCDF(dLogQ2);
	}	

}//end KappaClipDist
