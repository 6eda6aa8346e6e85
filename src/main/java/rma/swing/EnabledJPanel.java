/*
 * Passes setEnabled from the panel on to each of its direct child components.
 */
package rma.swing;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Panel whose setEnabled reaches its child components.
 */
public class EnabledJPanel extends JPanel
{
	public EnabledJPanel()
	{
		super();
	}

	public EnabledJPanel(LayoutManager layout)
	{
		super(layout);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Grandchildren are reached only when a child is itself an EnabledJPanel.
		for (Component c : getComponents())
		{
			c.setEnabled(enabled);
		}
	}
}
