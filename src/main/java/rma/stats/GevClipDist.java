package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/*
 * GevClipDist is a Generalised Extreme Value Distribution that 
 * includes a ClipData object to extend it to a clipped distribution.
 */
public class GevClipDist extends GevDist implements ClipDist {
	/**
	 * The anonymous ClipData calls setProbFromVals every time its clip parameter values are set.
	 */
	private ClipData clipData = newClipData();

	/** @return clip data that takes its unclipped CDF from this instance */
	private ClipData newClipData() {
	return new ClipData() {
		public double getCDF(double x) { return superCdf(GevClipDist.this, x); }
		public void clipParamValsSet() {
			setProbFromVals();
			}
		};
	}
	static final int version = 0;
	
	/** Constructor. Creates a new GevClipDist with default values.
	  */
	public GevClipDist() {
		super();
		}
	
	/** Constructor. Creates a new GevClipDist with the given parameter values.
	  * @param loctn location parameter value
	  * @param scale scale parameter value
	  * @param shape shape parameter value
	  */
	public GevClipDist(double loctn,double scale,double shape) {
		super(loctn,scale,shape);
		}
	
	/** Returns the ClipData for this distribution.
	  * @return The ClipData for this distribution.
	  */
	public ClipData getClipData() {
		return clipData;
		}
	
	/** Returns a String array containing the names of the clipping parameters for
	  * this GevClipDist.
	  * @return A String array containing the names of the clipping parameters for
	  * this GevClipDist, or an empty array if there is no ClipData.
	  */
	public String[] getClipParamNames() {
		if (getClipData()==null) return new String[0];
		return getClipData().getClipParamNames();
		}
	
	/** Returns the values of the clipping parameters for
	  * this GevClipDist.
	  * @return The values of the clipping parameters for
	  * this GevClipDist.
	  */
	public double[] getClipParamVals() {
		if (getClipData()==null) return new double[0];
		return getClipData().getClipParamVals();
		}
	
	/** Returns a String summarising the clip information for this distribution.
	  * @param dec Formatting argument passed on to the ClipData summary.
	  * @return A String summarising the clip information for this distribution.
	  */
	public String getSummaryClip(String dec) {
		if (getClipData()==null) return "";
		return getClipData().getSummary(dec);
		}
	
	/** Returns a clone of this GevClipDist along with a clone of its ClipData.
	  * @return A clone of this GevClipDist along with a clone of its ClipData.
	  */
	public Object clone() {
		GevClipDist newDist = (GevClipDist)super.clone();
		// The copy gets its own ClipData rather than sharing the original's.
		newDist.clipData = newDist.newClipData();
		newDist.clipData.copyFrom(clipData);
		return newDist;
		}
	
	/** Reads this Generalised Extreme Value Distribution and its clip data from the 
	  * specified buffered reader.
	  * @param ip BufferedReader from which this Generalised Extreme Value Distribution 
	  * and its clip data are to be read.
	  */
	public void read(BufferedReader ip) {
		String paramType,paramVal,line;
		try {
			line = ip.readLine();
			while (line!=null) {
				if (line.length()==0) line = ip.readLine();
				else {
					paramType = RMAIO.getType(line,":");
					paramVal = RMAIO.getParam(line,":");
					
					if (paramType.equals("GevClipDistEnd")) break;
					
					if (paramType.equals("Loctn"))
						setLoctn(Double.parseDouble(paramVal));
					else if	(paramType.equals("Scale"))
						setScale(Double.parseDouble(paramVal));
					else if	(paramType.equals("Shape"))
						setShape(Double.parseDouble(paramVal));
					else if (paramType.equals("ClipDataBegin")) clipData.read(ip);
					
					line = ip.readLine();
					}
				} // end while
			}
		catch (IOException e) {
			System.out.println("Failed to read GevClipDist Data.   " + e);
			e.printStackTrace();
			throw new UncheckedIOException(e);
			}
		}
	
	/** Writes this Generalised Extreme Value Distribution and its clip data 
	  * to the specified buffered writer.
	  * @param op BufferedWriter to which this Generalised Extreme Value Distribution 
	  * and its clip data are to be written.
	  */
	public void write(BufferedWriter op) {
		RMAIO.fout(op,"GevClipDistBegin");
		RMAIO.fout(op,"Loctn"+":"+Double.toString(getLoctn()));
		RMAIO.fout(op,"Scale"+":"+Double.toString(getScale()));
		RMAIO.fout(op,"Shape"+":"+Double.toString(getShape()));
		// Clip data is written after the three parameters and before the end marker, where read
		// expects it.
		clipData.write(op);
		RMAIO.fout(op,"GevClipDistEnd");
		}
	
	/** Returns the probability density value of this GevClipDist at
	  * the specified x value.
	  * @param q Value of x for which the GevClipDist PDF is to be calculated.
	  * @return The probability density value of this GevClipDist at the specified x value.
	  */
	public double getPDF(double q) {
		if ((getClipData().hasMinClip()&&q<getClipData().getMinVal())||
			(getClipData().hasMaxClip()&&q>getClipData().getMaxVal())) return 0;
		// MinProb and MaxProb act as the unclipped CDF at the clip values. Dividing by pu-pl
		// rescales the remaining density to a total of 1. Example: pl 0.1 and pu 0.9 multiply the
		// density by 1.25.
		double pl = (getClipData().hasMinClip())? getClipData().getMinProb():0;      
		double pu = (getClipData().hasMaxClip())? getClipData().getMaxProb():1;
		return super.getPDF(q)/(pu-pl);
		}
	
	/** Returns the cumulative probability value of this GevClipDist at
	  * the specified x value.
	  * @param q Value of x for which the CDF is to be calculated.
	  * @return The cumulative probability value of this GevClipDist at
	  * the specified x value.
	  */
	public double getCDF(double q) {
		// A value equal to the minimum clip passes this test and is computed from the base CDF. A
		// value at or above the maximum clip returns 1.
		if (getClipData().hasMinClip()&&q<getClipData().getMinVal()) return 0;
		if (getClipData().hasMaxClip()&&q>=getClipData().getMaxVal()) return 1;
		double pl = (getClipData().hasMinClip())? getClipData().getMinProb():0;
		double pu = (getClipData().hasMaxClip())? getClipData().getMaxProb():1;
		// Example: base CDF 0.5, pl 0.1 and pu 0.9 give (0.5-0.1)/0.8 = 0.5.
		return (super.getCDF(q) -pl)/(pu-pl);
		}
	/**
	 * Gives package code the unclipped GevDist CDF of a GevClipDist. superCdfAlt returns the same
	 * value.
	 */
	static double superCdf(GevClipDist dist,double value) {
		return dist.superGetCdf(value);
		}
	private double superGetCdf(double value) {
		return super.getCDF(value);
		}
	static double superCdfAlt(GevClipDist dist,double value) {
		return dist.superGetCdf(value);
		}

	/** Returns specified inverse cumulative probability value of the
	  * GevClipDist.
	  * @param cp Cumulative probability value (0 <= cp <= 1) for which
	  * the GevClipDist CDF inverse is to be calculated.
	  * @return The inverse GevClipDist CDF for given cumulative
	  * probability.
	  */
	public double invCDF(double cp) {
		GevDist nonClipGev = new GevDist(getLoctn(),getScale(),getShape());
		
		double pl = (getClipData().hasMinClip())? getClipData().getMinProb():0;      
		double pu = (getClipData().hasMaxClip())? getClipData().getMaxProb():1;
		// Maps cp from [0,1] onto [pl,pu], then inverts the unclipped GEV with the same three
		// parameters. Example: cp 0.5, pl 0.1 and pu 0.9 give prob 0.5.
		double prob = pl+cp*(pu-pl);
		return nonClipGev.invCDF(prob);
		}
	
}
