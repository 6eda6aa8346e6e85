package hec.gageInterp;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tells the gages panel when the selection of its gage table changes.
 */
public class GageSelectionListener implements ListSelectionListener
{
	private final GIGagesPanel _panel;

	public GageSelectionListener(GIGagesPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		_panel.gageTableSelectedAction();
	}
}
