/*
 * Routes a window close to the chooser's cancel, with no event passed, so closing acts as Cancel.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing an ObjectChooser's window cancels it.
 */
class ChooserWindowListener extends WindowAdapter
{
	private final ObjectChooser _chooser;

	ChooserWindowListener(ObjectChooser chooser)
	{
		_chooser = chooser;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		_chooser.handleCancel(null);
	}
}
