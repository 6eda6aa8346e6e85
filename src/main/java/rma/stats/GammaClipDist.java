package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

import rma.util.RMAIO;

/**
 * Continuous distribution representing a gamma distribution with min and max clip values.
 */
public class GammaClipDist extends GammaDist implements ClipDist
{
	/** Data for clipping; clip probabilities come from the unclipped gamma CDF */
	private ClipData clipData = newClipData();

	/** @return clip data that takes its unclipped CDF from this instance */
	private ClipData newClipData()
	{
	return new ClipData()
	{
		public double getMinProb()
		{
			// Must call the unclipped super.getCDF: this class's getCDF reads getMinProb and
			// getMaxProb, so calling it here would recurse without end.
			return GammaClipDist.super.getCDF(getMinVal());
		}

		public double getMaxProb()
		{
			return GammaClipDist.super.getCDF(getMaxVal());
		}
	};
	}

    static final int ZERO = 0;

	/**
	 * Empty Constructor
	 */
	public GammaClipDist()
	{
	}

	/**
	 * Constructor
	 * @param shape Shape parameter of new distribution (alpha)
	 * @param scale Scale parameter of new distribution (beta)
	 */
	public GammaClipDist(double shape, double scale)
	{
        super(shape, scale);
    }

	/**
	 * Gets the clipping data
	 * @return The clipping data
	 */
	public ClipData getClipData()
	{
		return clipData;
	}

	/**
	 * Gets the clip data names
	 * @return The clip data names
	 */
	public String[] getClipParamNames()
	{
		if(getClipData() == null)
		{
			return new String[0];
		}

		return getClipData().getClipParamNames();
	}

	/**
	 * Gets the clip values
	 * @return The clip values
	 */
	public double[] getClipParamVals()
	{
		if(getClipData() == null)
		{
			return new double[0];
		}

		return getClipData().getClipParamVals();
	}

	/**
	 * Gets the summary string for clip
	 * @param prefix Prefix to all lines
	 * @return Summary string
	 */
	public String getSummaryClip(String prefix)
	{
		if(getClipData() == null)
		{
			return "";
		}

		return getClipData().getSummary(prefix);
	}


	/**
	 * Clone function
	 * @return Cloned object
	 */
	public Object clone()
	{
		GammaClipDist cloned;

		cloned = (GammaClipDist) super.clone();

		cloned.clipData = cloned.newClipData();
		cloned.clipData.copyFrom(clipData);

		return cloned;
	}

	/**
	 * Reads in this distribution from the file
	 * @param input File to read data from
	 */
	public void read(BufferedReader input)
	{
		try
		{
			String buf = input.readLine();

			String type, param;

			while(buf != null)
			{
				if (buf.length() != ZERO)
				{
					type = RMAIO.getType(buf, ":");
					param = RMAIO.getParam(buf, ":");

					if (type.equals("GammaClipDistEnd"))
					{
						break;
					}

					else if(type.equals("Shape"))
					{
						setShape(Double.parseDouble(param));
					}

					else if(type.equals("Scale"))
					{
						setScale(Double.parseDouble(param));
					}

					else if(type.equals("ClipDataBegin"))
					{
						clipData.read(input);
					}
				}

				buf = input.readLine();
			}
		}

		catch (IOException ex)
		{
			// Read errors are printed and rethrown. Shape and scale keep whatever was set before the
			// failure.
			System.out.println("Failed to read GammaClipDist Data.   " + ex);
			ex.printStackTrace();
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Writes this distribution to a file
	 * @param output File to write data to
	 */
	public void write(BufferedWriter output)
	{
		RMAIO.fout(output, "GammaClipDistBegin");
		RMAIO.fout(output, "Shape:" + Double.toString(getShape()));
		RMAIO.fout(output, "Scale:" + Double.toString(getScale()));
		clipData.write(output);
		RMAIO.fout(output, "GammaClipDistEnd");
	}

	/**
	 * Get the PDF
	 * @param x value for PDF
	 * @return PDF value
	 */
	public double getPDF(double x)
	{
		if(
		  (getClipData().hasMinClip() && (x < getClipData().getMinVal())) ||
		  (getClipData().hasMaxClip() && (x > getClipData().getMaxVal()))
		  )
		{
			return 0.0;
		}

		double min1, max1;

		min1 = (getClipData().hasMinClip()) ? (getClipData().getMinProb()) : (0.0);
		max1 = (getClipData().hasMaxClip()) ? (getClipData().getMaxProb()) : (1.0);

		// Divides by the unclipped probability between the clips so the density integrates to 1
		// over the kept range. With min prob 0.1 and max prob 0.9, every density is multiplied by
		// 1/0.8 = 1.25.
		return super.getPDF(x) / (max1 - min1);
	}

	/**
	 * Get the CDF value
	 * @param x Value to get CDF value for
	 * @return CDF value
	 */
	public double getCDF(double x)
	{
		if(getClipData().hasMinClip() && (x < getClipData().getMinVal()))
		{
			return 0.0;
		}
		else if(getClipData().hasMaxClip() && (x >= getClipData().getMaxVal()))
		{
			// The max clip value itself already maps to 1 here, while getPDF still counts it
			// inside the range.
			return 1.0;
		}

		double min1, max1;

		min1 = (getClipData().hasMinClip()) ? (getClipData().getMinProb()) : (0.0);
		max1 = (getClipData().hasMaxClip()) ? (getClipData().getMaxProb()) : (1.0);

		// Example: min prob 0.1, max prob 0.9 and an unclipped CDF of 0.5 give (0.5 - 0.1) / 0.8 =
		// 0.5.
		return (super.getCDF(x) - min1) / (max1 - min1);
	}

	/**
	 * Gets the inverse CDF
	 * @param probability Probability for value
	 * @return Inverse CDF
	 */
	public double invCDF(double probability)
	{
		// Create an unclipped gamma distribution from this one
		GammaDist dist = new GammaDist(getShape(), getScale());

		double min1;

		min1 = (getClipData().hasMinClip()) ? (getClipData().getMinProb()) : (0.0);

		// Maps probability from [0, 1] onto [min prob, max prob] of the unclipped CDF, so 0 lands
		// on the min clip value and 1 on the max. With 0.1 and 0.9, probability 0.25 looks up 0.3.
		return dist.invCDF(min1 + (probability * (((getClipData().hasMaxClip()) ? (getClipData().getMaxProb()) : (1.0)) - min1)));
	}
}
