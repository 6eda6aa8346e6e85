/*
 * Tells an ObjectChooser when its table selection settles, by calling onSelectionChanged once for
 * each finished change.
 */
package hec.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tells an ObjectChooser that its table's selection changed.
 */
class SelectionRowListener implements ListSelectionListener
{
	private final ObjectChooser _chooser;

	SelectionRowListener(ObjectChooser chooser)
	{
		_chooser = chooser;
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Events sent while the selection is still being dragged are skipped, so the chooser sees
		// only the final selection.
		if (!e.getValueIsAdjusting())
			_chooser.onSelectionChanged();
	}
}
