package hec.gfx2d;

/**
 * Names of the label alignments 0, 1 and 2 as the property panels show them.
 */
public interface LabelLayoutConstants
{
	String[] LABEL_ALIGN_NAMES = { "Left", "Center", "Right" };
}
