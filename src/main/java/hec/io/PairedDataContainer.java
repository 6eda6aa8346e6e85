package hec.io;

/**
 * Paired data: one set of x ordinates and one or more curves of y ordinates.
 */
public class PairedDataContainer extends DataContainer
{
	public double[] xOrdinates;
	/** yOrdinates[curve][ordinate]. */
	public double[][] yOrdinates;
	public int numberOrdinates;
	public int numberCurves;
	public String xunits;
	public String yunits;
	public String xparameter;
	public String yparameter;
	/** One label for each curve, or null. */
	public String[] labels;

	public PairedDataContainer()
	{
	}

	/** Copies this record into target; the arrays are copied too. */
	public void clone(PairedDataContainer target)
	{
		cloneInto(target);
		target.xOrdinates = xOrdinates == null ? null : xOrdinates.clone();
		if (yOrdinates == null) {
			target.yOrdinates = null;
		}
		else {
			target.yOrdinates = new double[yOrdinates.length][];
			for (int i = 0; i < yOrdinates.length; i++)
				target.yOrdinates[i] = yOrdinates[i].clone();
		}
		target.numberOrdinates = numberOrdinates;
		target.numberCurves = numberCurves;
		target.xunits = xunits;
		target.yunits = yunits;
		target.xparameter = xparameter;
		target.yparameter = yparameter;
		target.labels = labels == null ? null : labels.clone();
	}
}
