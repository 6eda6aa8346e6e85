package rma.swing;

import javax.swing.JRadioButton;

/**
 * Radio button of the RMA screens.
 */
public class RmaJRadioButton extends JRadioButton
{
	public RmaJRadioButton()
	{
		super();
	}

	public RmaJRadioButton(String text)
	{
		super(text);
	}
}
