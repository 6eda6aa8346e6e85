package rma.stats;

/**
 * Extends the EmpiricalDist class to include clipping: below the minimum clip value the CDF is 0,
 * from the maximum on it is 1, and in between the unclipped CDF is rescaled to run from 0 to 1.
 */
public class EmpiricalClipDist extends EmpiricalDist implements ClipDist
{
	/**
	 * Min and Max values of the distribution; the clip probabilities come from the unclipped CDF.
	 */
	private ClipData clipData = newClipData();

	/** @return clip data that takes its unclipped CDF from this instance */
	private ClipData newClipData()
	{
	return new ClipData()
	{
		@Override
		public double getMinProb()
		{
			return EmpiricalClipDist.super.getCDF(this.getMinVal());
		}

		@Override
		public double getMaxProb()
		{
			return EmpiricalClipDist.super.getCDF(this.getMaxVal());
		}
	};
	}

	public EmpiricalClipDist()
	{
		super();
	}

	public EmpiricalClipDist(final double[] values)
	{
		super(values);
	}

	@Override
	public ClipData getClipData()
	{
		return clipData;
	}

	@Override
	public String[] getClipParamNames()
	{
		return clipData.getClipParamNames();
	}

	@Override
	public double[] getClipParamVals()
	{
		return clipData.getClipParamVals();
	}

	@Override
	public String getSummaryClip(final String decimPlace)
	{
		return clipData.getSummary(decimPlace);
	}

	@Override
	public Object clone()
	{
		final EmpiricalClipDist obj = (EmpiricalClipDist) super.clone();
		obj.clipData = obj.newClipData();
		obj.clipData.copyFrom(clipData);
		return obj;
	}

	@Override
	public double getPDF(final double x)
	{
		if (clipData.hasMinClip() && x < clipData.getMinVal())
			return 0.0;
		if (clipData.hasMaxClip() && x > clipData.getMaxVal())
			return 0.0;
		return super.getPDF(x) / (maxProb() - minProb());
	}

	@Override
	public double getCDF(final double x)
	{
		if (clipData.hasMinClip() && x < clipData.getMinVal())
			return 0.0;
		if (clipData.hasMaxClip() && x >= clipData.getMaxVal())
			return 1.0;
		return (super.getCDF(x) - minProb()) / (maxProb() - minProb());
	}

	@Override
	public double invCDF(final double y)
	{
		return super.invCDF(minProb() + y * (maxProb() - minProb()));
	}

	private double minProb()
	{
		return clipData.hasMinClip() ? super.getCDF(clipData.getMinVal()) : 0.0;
	}

	private double maxProb()
	{
		return clipData.hasMaxClip() ? super.getCDF(clipData.getMaxVal()) : 1.0;
	}
}
