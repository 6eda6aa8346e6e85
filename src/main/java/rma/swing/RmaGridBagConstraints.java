package rma.swing;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * <code>GridBagConstraints</code> with the full constructor's arguments in the same order.
 */
public class RmaGridBagConstraints extends GridBagConstraints
{
	public RmaGridBagConstraints()
	{
		super();
	}

	public RmaGridBagConstraints(int gridx, int gridy, int gridwidth, int gridheight,
			double weightx, double weighty, int anchor, int fill, Insets insets,
			int ipadx, int ipady)
	{
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets,
				ipadx, ipady);
	}
}
