package hec.gageInterp;

import hec.lang.NamedType;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A tab of the gage-interpolation editor: it shows an object (a GIGrid) and stores the edits
 * back into it.
 */
public abstract class GIPanel extends JPanel
{
	public GIPanel(LayoutManager layout)
	{
		super(layout);
	}

	/** the title of the tab */
	public abstract String getTabname();

	public abstract void fillPanel(NamedType namedType);

	/** @return false when some values were not valid */
	public abstract boolean savePanel(NamedType namedType);
}
