package rma.swing;

import javax.swing.JButton;

/**
 * Button of the RMA screens.
 */
public class RmaJButton extends JButton
{
	public RmaJButton()
	{
		super();
	}

	public RmaJButton(String text)
	{
		super(text);
	}
}
