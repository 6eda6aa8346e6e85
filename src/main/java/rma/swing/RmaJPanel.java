package rma.swing;

import javax.swing.JPanel;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Panel with a modified flag. Setting it also marks the nearest modifiable parent, unless
 * forwarding has been switched off.
 */
public class RmaJPanel extends JPanel implements Modifiable
{
	private boolean _modified;
	private boolean _forwardModifiedEvents = true;

	public RmaJPanel()
	{
		super();
	}

	@Override
	public void setModified(boolean modified)
	{
		_modified = modified;
		if (modified && _forwardModifiedEvents)
		{
			RMAUtil.setParentModified(this);
		}
	}

	@Override
	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * @return whether setModified(true) is passed on to the parent
	 */
	public boolean forwardModifiedEvents()
	{
		return _forwardModifiedEvents;
	}

	public void setFowardModifiedEvents(boolean forward)
	{
		_forwardModifiedEvents = forward;
	}
}
