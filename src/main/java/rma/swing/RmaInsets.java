package rma.swing;

import java.awt.Insets;

/**
 * Shared <code>Insets</code> for grid bag layouts. The digits of a constant's name are its top,
 * left, bottom and right insets, so <code>INSETS5505</code> is 5, 5, 0, 5.
 * The constants are shared instances: callers must not change them.
 */
public final class RmaInsets
{
	public static final Insets INSETS0000 = new Insets(0, 0, 0, 0);
	public static final Insets INSETS5505 = new Insets(5, 5, 0, 5);
	public static final Insets INSETS5555 = new Insets(5, 5, 5, 5);
	public static final Insets INSETS5050 = new Insets(5, 0, 5, 0);
	public static final Insets INSETS5500 = new Insets(5, 5, 0, 0);

	private RmaInsets()
	{
	}

	/**
	 * @return a new <code>Insets</code> with the given top, left, bottom and right values
	 */
	public static Insets insets(int top, int left, int bottom, int right)
	{
		return new Insets(top, left, bottom, right);
	}
}
