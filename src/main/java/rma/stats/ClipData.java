package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * The clip ends of a clipped distribution: an optional minimum and maximum value, each with its
 * probability under the unclipped distribution.
 * <p>
 * A probability that was set (setMinProb, setMaxProb, or read from a file) is kept as given; one
 * that was not is computed from its value: getMinProb() calls computeMinProb(getMinVal()), which
 * calls getCDF. Likewise a value that was not set comes from its probability through invCDF.
 * A clipped distribution hands its unclipped CDF (and inverse) on by overriding getCDF / invCDF
 * in its anonymous ClipData, or overrides the probability getters or computeMinProb/MaxProb.
 * Without such a hook, getCDF and invCDF give NaN.
 */
public class ClipData
{
	/** setZero argument: remove both clip ends */
	public static final int CLIP_BOTH = 0;
	/** setZero argument: remove the minimum clip */
	public static final int CLIP_MIN = 1;
	/** setZero argument: remove the maximum clip */
	public static final int CLIP_MAX = 2;

	private boolean _hasMinClip;
	private boolean _hasMaxClip;
	private double _minVal = Double.NaN;
	private double _maxVal = Double.NaN;
	private double _minProb = Double.NaN;
	private double _maxProb = Double.NaN;

	public ClipData()
	{
	}

	public boolean hasMinClip()
	{
		return _hasMinClip;
	}

	public boolean hasMaxClip()
	{
		return _hasMaxClip;
	}

	/**
	 * @return the minimum clip value; from the min probability when only that was set, else the
	 *  initial default value when no minimum clip is set
	 */
	public double getMinVal()
	{
		if (!Double.isNaN(_minVal))
		{
			return _minVal;
		}
		return _hasMinClip ? invCDF(_minProb) : getInitialDefaultVal();
	}

	public double getMaxVal()
	{
		if (!Double.isNaN(_maxVal))
		{
			return _maxVal;
		}
		return _hasMaxClip ? invCDF(_maxProb) : getInitialDefaultVal();
	}

	/**
	 * @return the unclipped non-exceedance probability of the minimum clip
	 */
	public double getMinProb()
	{
		if (!Double.isNaN(_minProb))
		{
			return _minProb;
		}
		return computeMinProb(getMinVal());
	}

	public double getMaxProb()
	{
		if (!Double.isNaN(_maxProb))
		{
			return _maxProb;
		}
		return computeMaxProb(getMaxVal());
	}

	/**
	 * Sets the minimum clip value; NaN removes the minimum clip.
	 */
	public void setMinVal(double minVal)
	{
		_minVal = minVal;
		_hasMinClip = !Double.isNaN(minVal) || !Double.isNaN(_minProb);
		clipParamValsSet();
	}

	public void setMaxVal(double maxVal)
	{
		_maxVal = maxVal;
		_hasMaxClip = !Double.isNaN(maxVal) || !Double.isNaN(_maxProb);
		clipParamValsSet();
	}

	/**
	 * Sets the unclipped probability of the minimum clip; NaN lets it be computed from the value.
	 */
	public void setMinProb(double minProb)
	{
		_minProb = minProb;
		_hasMinClip = !Double.isNaN(minProb) || !Double.isNaN(_minVal);
	}

	public void setMaxProb(double maxProb)
	{
		_maxProb = maxProb;
		_hasMaxClip = !Double.isNaN(maxProb) || !Double.isNaN(_maxVal);
	}

	/**
	 * Stores the probabilities of the clip values as computed now from the values.
	 */
	protected void setProbFromVals()
	{
		if (!Double.isNaN(_minVal))
		{
			_minProb = computeMinProb(_minVal);
		}
		if (!Double.isNaN(_maxVal))
		{
			_maxProb = computeMaxProb(_maxVal);
		}
	}

	/**
	 * Called after a clip value is set (and after reading); a subclass may store its
	 * probabilities here (setProbFromVals).
	 */
	public void clipParamValsSet()
	{
		// probabilities that were not set are computed when they are asked for
	}

	public double computeMinProb(double minVal)
	{
		return getCDF(minVal);
	}

	public double computeMaxProb(double maxVal)
	{
		return getCDF(maxVal);
	}

	/**
	 * @return the unclipped CDF at x; NaN unless a subclass hands it on
	 */
	public double getCDF(double x)
	{
		return Double.NaN;
	}

	/**
	 * @return the unclipped inverse CDF at p; NaN unless a subclass hands it on
	 */
	public double invCDF(double p)
	{
		return Double.NaN;
	}

	/**
	 * @return the value offered for a clip end that is not set: the median
	 */
	public double getInitialDefaultVal()
	{
		return invCDF(0.5);
	}

	/**
	 * Removes clip ends: CLIP_BOTH (0), CLIP_MIN (1) or CLIP_MAX (2).
	 */
	public void setZero(int which)
	{
		if (which == CLIP_BOTH || which == CLIP_MIN)
		{
			_minVal = Double.NaN;
			_minProb = Double.NaN;
			_hasMinClip = false;
		}
		if (which == CLIP_BOTH || which == CLIP_MAX)
		{
			_maxVal = Double.NaN;
			_maxProb = Double.NaN;
			_hasMaxClip = false;
		}
	}

	/**
	 * Removes both clip ends.
	 */
	public void setZero()
	{
		setZero(CLIP_BOTH);
	}

	/**
	 * @return the names of the clip ends that are set
	 */
	public String[] getClipParamNames()
	{
		if (_hasMinClip && _hasMaxClip)
		{
			return new String[] { "MinClip", "MaxClip" };
		}
		if (_hasMinClip)
		{
			return new String[] { "MinClip" };
		}
		return _hasMaxClip ? new String[] { "MaxClip" } : new String[0];
	}

	/**
	 * @return the values of the clip ends that are set, in the order of getClipParamNames
	 */
	public double[] getClipParamVals()
	{
		if (_hasMinClip && _hasMaxClip)
		{
			return new double[] { getMinVal(), getMaxVal() };
		}
		if (_hasMinClip)
		{
			return new double[] { getMinVal() };
		}
		return _hasMaxClip ? new double[] { getMaxVal() } : new double[0];
	}

	/**
	 * @param format the format of each value (as in String.format, e.g. "%.2f")
	 * @return "MinClip=v,MaxClip=v" for the clip ends that are set
	 */
	public String getSummary(String format)
	{
		String[] names = getClipParamNames();
		double[] vals = getClipParamVals();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.length; i++)
		{
			if (i > 0)
			{
				sb.append(',');
			}
			sb.append(names[i]).append('=').append(String.format(format, vals[i]));
		}
		return sb.toString();
	}

	/**
	 * Takes the clip values and probabilities of another clip data; a clip distribution's clone
	 * uses it to give its own clip data, bound to the clone, the same clips.
	 */
	public void copyFrom(ClipData other)
	{
		_hasMinClip = other._hasMinClip;
		_hasMaxClip = other._hasMaxClip;
		_minVal = other._minVal;
		_maxVal = other._maxVal;
		_minProb = other._minProb;
		_maxProb = other._maxProb;
	}

	/**
	 * Reads the lines after "ClipDataBegin" up to and including "ClipDataEnd".
	 */
	public void read(BufferedReader in)
	{
		try
		{
			String line = in.readLine();
			while (line != null)
			{
				String type = RMAIO.getType(line, ":");
				String param = RMAIO.getParam(line, ":");
				if (type.equals("ClipDataEnd"))
				{
					break;
				}
				else if (type.equals("HasMinClip"))
				{
					_hasMinClip = Boolean.parseBoolean(param.trim());
				}
				else if (type.equals("HasMaxClip"))
				{
					_hasMaxClip = Boolean.parseBoolean(param.trim());
				}
				else if (type.equals("MinVal"))
				{
					_minVal = RMAIO.parseDouble(param, Double.NaN);
				}
				else if (type.equals("MaxVal"))
				{
					_maxVal = RMAIO.parseDouble(param, Double.NaN);
				}
				else if (type.equals("MinProb"))
				{
					_minProb = RMAIO.parseDouble(param, Double.NaN);
				}
				else if (type.equals("MaxProb"))
				{
					_maxProb = RMAIO.parseDouble(param, Double.NaN);
				}
				line = in.readLine();
			}
			_hasMinClip = _hasMinClip && !(Double.isNaN(_minVal) && Double.isNaN(_minProb));
			_hasMaxClip = _hasMaxClip && !(Double.isNaN(_maxVal) && Double.isNaN(_maxProb));
			clipParamValsSet();
		}
		catch (IOException e)
		{
			System.out.println("Failed to read ClipData.   " + e);
			setZero();
		}
	}

	/**
	 * Writes the "ClipDataBegin" ... "ClipDataEnd" block; probabilities only where they were set.
	 */
	public void write(BufferedWriter out)
	{
		RMAIO.fout(out, "ClipDataBegin");
		RMAIO.fout(out, "HasMinClip:" + _hasMinClip);
		RMAIO.fout(out, "HasMaxClip:" + _hasMaxClip);
		RMAIO.fout(out, "MinVal:" + _minVal);
		RMAIO.fout(out, "MaxVal:" + _maxVal);
		RMAIO.fout(out, "MinProb:" + _minProb);
		RMAIO.fout(out, "MaxProb:" + _maxProb);
		RMAIO.fout(out, "ClipDataEnd");
	}
}
