package rma.stats;

/**
 * Confidence limit curves of a fitted distribution: the lower and the upper curve, each with a
 * value for every ordinate.
 */
public class ConfidenceLimits
{
	private final double[][] _curves;
	private final double[] _ordinates;

	public ConfidenceLimits(double[] lowerCurve, double[] upperCurve, double[] ordinates)
	{
		_curves = new double[][] {lowerCurve, upperCurve};
		_ordinates = ordinates;
	}

	/** @return the lower curve (row 0) and the upper curve (row 1) */
	public double[][] getConfidenceLimitCurves()
	{
		return _curves;
	}

	public double[] getOrdinates()
	{
		return _ordinates;
	}
}
