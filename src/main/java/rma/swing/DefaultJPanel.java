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

	/** Shows the data of the page in its controls; a dialog calls it before showing the page. */
	public void fillPanel()
	{
	}

	/**
	 * Writes the controls back into the data of the page; a dialog calls it on OK and Apply.
	 * @return false when the controls hold something that cannot be saved
	 */
	public boolean savePanel()
	{
		return true;
	}

	/** the data the page edits, or null when it edits none */
	public Object getData()
	{
		return null;
	}
}
