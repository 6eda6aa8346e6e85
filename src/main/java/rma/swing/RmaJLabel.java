/*
 * Label for the RMA screens; each constructor passes its arguments unchanged to JLabel.
 */
package rma.swing;

import javax.swing.JLabel;

/**
 * Label of the RMA screens.
 */
public class RmaJLabel extends JLabel
{
	public RmaJLabel()
	{
		super();
	}

	public RmaJLabel(String text)
	{
		super(text);
	}

	/**
	 * horizontalAlignment takes a SwingConstants value such as LEFT, CENTER or RIGHT.
	 */
	public RmaJLabel(String text, int horizontalAlignment)
	{
		super(text, horizontalAlignment);
	}
}
