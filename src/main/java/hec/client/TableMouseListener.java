package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A double click on a row of an ObjectChooser accepts it, as its action button would; in NEW
 * mode, which takes a new name, it does nothing.
 */
class TableMouseListener extends MouseAdapter
{
	private final ObjectChooser _chooser;

	TableMouseListener(ObjectChooser chooser)
	{
		_chooser = chooser;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2 && _chooser._mode != ObjectChooser.NEW)
			_chooser.handleOk(null);
	}
}
