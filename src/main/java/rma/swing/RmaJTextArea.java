package rma.swing;

import javax.swing.JTextArea;

/**
 * Text area of the RMA screens; its lines wrap at word boundaries.
 */
public class RmaJTextArea extends JTextArea
{
	public RmaJTextArea()
	{
		super();
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
