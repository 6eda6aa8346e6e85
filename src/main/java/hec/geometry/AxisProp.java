package hec.geometry;

/**
 * The limits of an axis as a scale editor shows them.
 */
public class AxisProp
{
	public double min;
	public double max;
	public double actmin;
	public double actmax;
	public int numTicLabelLayers = -1;
	/** true to let the axis compute its limits from the data again */
	public boolean isDefaultLimits = true;
}
