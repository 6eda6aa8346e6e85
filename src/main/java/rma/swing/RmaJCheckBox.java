package rma.swing;

import javax.swing.JCheckBox;

/**
 * Check box of the RMA screens.
 */
public class RmaJCheckBox extends JCheckBox
{
	public RmaJCheckBox()
	{
		super();
	}

	public RmaJCheckBox(String text)
	{
		super(text);
	}
}
