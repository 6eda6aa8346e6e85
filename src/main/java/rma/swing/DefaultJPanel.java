package rma.swing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Base of the panels that a properties dialog shows as its pages.
 */
public class DefaultJPanel extends JPanel
{
	public DefaultJPanel()
	{
		super();
	}

	public DefaultJPanel(LayoutManager layout)
	{
		super(layout);
	}
}
