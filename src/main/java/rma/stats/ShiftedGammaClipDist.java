package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
 * creating and manipulating clipped Shifted Gamma Distributions.
 */
public class ShiftedGammaClipDist extends ShiftedGammaDist implements ClipDist {

	/**
	 * all clip distributions contain a ClipData element; its probabilities come from the unclipped CDF
	 */
	private ClipData clipData = newClipData();

	/** @return clip data that takes its unclipped CDF from this instance */
	private ClipData newClipData() {
	return new ClipData() {
		// Uses the parent's unclipped CDF. This class's own getCDF is clipped and divides by these
		// probabilities, so it cannot supply them.
		@Override
		public double computeMinProb(double minVal) {
			return ShiftedGammaClipDist.super.getCDF(minVal);
		}

		@Override
		public double computeMaxProb(double maxVal) {
			return ShiftedGammaClipDist.super.getCDF(maxVal);
		}
	};
	}

	static final int formatVersion = 0;

	public ShiftedGammaClipDist() {
		super();
	}

	/**
	 * constructor that sets the Shape, Scale and Shift of the Gamma distribution.
	 *
	 * @param shape Shape parameter
	 * @param scale Scale parameter
	 * @param shift Shift parameter
	 */
	public ShiftedGammaClipDist(double shape, double scale, double shift) {
		super(shape, scale, shift);
	}

	@Override
	public ClipData getClipData() {
		return clipData;
	}

	/**
	 * method that calls clipData to get the clipping parameter names
	 *
	 * @return returns a string array of names or an empty string array if clipData does not exist
	 */
	@Override
	public String[] getClipParamNames() {
		if (getClipData() == null) {
			return (new String[0]);
		} else {
			return (getClipData().getClipParamNames());
		}
	}

	/**
	 * method that calls clipData to get the clipping param values
	 *
	 * @return returns a double array of values or an empty double array if clipData does not exist
	 */
	@Override
	public double[] getClipParamVals() {
		if (getClipData() == null) {
			return (new double[0]);
		} else {
			return (getClipData().getClipParamVals());
		}
	}

	/**
	 * method that calls clipData to get a string summary
	 *
	 * @param indent The string used to indent the entire returned string
	 * @return the summary
	 */
	@Override
	public String getSummaryClip(String indent) {
		if (getClipData() == null) {
			return ("");
		} else {
			return (getClipData().getSummary(indent));
		}
	}

	/**
	 * method that overrides clone to copy clipData
	 */
	@Override
	public Object clone() {
		ShiftedGammaClipDist t = (ShiftedGammaClipDist) super.clone();
		// super.clone leaves the copy referring to this object's ClipData, so it is replaced here
		// with clip data of its own, bound to the copy, holding the same clips.
		t.clipData = t.newClipData();
		t.clipData.copyFrom(clipData);
		return (t);
	}

	/**
	 * reads the contents of a Shifted Gamma distribution from a file
	 *
	 * @param fin file input stream
	 */
	@Override
	public void read(BufferedReader fin) {
		try {
			// Reads keyed lines until ShiftedGammaClipDistEnd. Blank lines and unknown keys,
			// including the Begin line, are skipped. A malformed number throws
			// NumberFormatException out of the method. An IOException is printed and rethrown as an
			// UncheckedIOException, and fields read so far stay set.
			String line = fin.readLine();
			while (line != null) {
				if (line.length() == 0) {
					line = fin.readLine();
					continue;
				}

				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");

				if (type.equals("ShiftedGammaClipDistEnd")) {
					break;
				} else if (type.equals("Shape")) {
					setShape(Double.parseDouble(param));
				} else if (type.equals("Scale")) {
					setScale(Double.parseDouble(param));
				} else if (type.equals("Shift")) {
					setShift(Double.parseDouble(param));
				} else if (type.equals("ClipDataBegin")) {
					// clipData.read continues on the same reader, so the lines it consumes are
					// never seen by this loop.
					clipData.read(fin);
				}
				line = fin.readLine();
			}
		} catch (IOException e) {
			System.out.println("Failed to read ShiftedGammaClipDist Data.   " + e);
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * writes the contents of a Shifted Gamma distribution to a file
	 *
	 * @param fout file output stream
	 */
	@Override
	public void write(BufferedWriter fout) {
		// read accepts Shape, Scale and Shift in any order, but the clip data must come before the
		// End line, which must be last.
		RMAIO.fout(fout, "ShiftedGammaClipDistBegin");
		RMAIO.fout(fout, "Shape:" + Double.toString(getShape()));
		RMAIO.fout(fout, "Scale:" + Double.toString(getScale()));
		RMAIO.fout(fout, "Shift:" + Double.toString(getShift()));
		clipData.write(fout);
		RMAIO.fout(fout, "ShiftedGammaClipDistEnd");
	}

	/**
	 * computes the probability density function
	 *
	 * @param x input value of x
	 * @return the PDF at x
	 */
	@Override
	public double getPDF(double x) {
		if (getClipData().hasMinClip() && x < getClipData().getMinVal()) {
			return 0;
		}
		if (getClipData().hasMaxClip() && x > getClipData().getMaxVal()) {
			return 0;
		}
		double probMin = 0;
		if (getClipData().hasMinClip()) {
			probMin = getClipData().getMinProb();
		}
		double probMax = 1;
		if (getClipData().hasMaxClip()) {
			probMax = getClipData().getMaxProb();
		}
		// Rescales so the density integrates to 1 over the kept range. Equal min and max
		// probabilities make this divide by zero.
		return (super.getPDF(x) / (probMax - probMin));
	}

	/**
	 * computes the cumulative density function
	 *
	 * @param x input value of x
	 * @return the CDF at x
	 */
	@Override
	public double getCDF(double x) {
		if (getClipData().hasMinClip() && x < getClipData().getMinVal()) {
			return 0;
		}
		// Uses >=, so at x equal to maxVal the CDF is already 1 while getPDF still returns a
		// nonzero density.
		if (getClipData().hasMaxClip() && x >= getClipData().getMaxVal()) {
			return 1;
		}
		double probMin = 0;
		if (getClipData().hasMinClip()) {
			probMin = getClipData().getMinProb();
		}
		double probMax = 1;
		if (getClipData().hasMaxClip()) {
			probMax = getClipData().getMaxProb();
		}
		// Example: probMin 0.1, probMax 0.9 and an unclipped CDF of 0.5 give (0.5 - 0.1) / 0.8 =
		// 0.5.
		return ((super.getCDF(x) - probMin) / (probMax - probMin));
	}

	/**
	 * computes the inverse of the CDF
	 *
	 * @param q input percentile
	 * @return the value of x at percentile q
	 */
	@Override
	public double invCDF(double q) {
		// An unclipped distribution with the same parameters, so its invCDF applies no clipping.
		ShiftedGammaDist t = new ShiftedGammaDist(getShape(), getScale(), getShift());
		double probMin = 0;
		if (getClipData().hasMinClip()) {
			probMin = getClipData().getMinProb();
		}
		double probMax = 1;
		if (getClipData().hasMaxClip()) {
			probMax = getClipData().getMaxProb();
		}
		// Maps q from [0, 1] into [probMin, probMax] of the unclipped CDF. For example, q 0.5 with
		// 0.2 and 0.6 gives 0.4.
		q = probMin + q * (probMax - probMin);
		return t.invCDF(q);
	}
}
