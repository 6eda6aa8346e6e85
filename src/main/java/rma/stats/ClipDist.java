package rma.stats;

/**
 * A distribution clipped at optional minimum and maximum values held in a ClipData.
 */
public interface ClipDist
{
	ClipData getClipData();

	String[] getClipParamNames();

	double[] getClipParamVals();

	String getSummaryClip(String format);
}
