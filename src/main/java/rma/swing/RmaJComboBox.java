package rma.swing;

import java.awt.event.ItemEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Combo box of the RMA screens, with a modified flag that a change of selection sets when the
 * box is modifiable.
 */
public class RmaJComboBox<E> extends JComboBox<E> implements Modifiable
{
	private boolean _modifiable;
	private boolean _modified;

	public RmaJComboBox()
	{
		super();
		initialize();
	}

	public RmaJComboBox(E[] items)
	{
		super(items);
		initialize();
	}

	public RmaJComboBox(ComboBoxModel<E> model)
	{
		super(model);
		initialize();
	}

	private void initialize()
	{
		addItemListener(e -> {
			if (_modifiable && e.getStateChange() == ItemEvent.SELECTED) setModified(true);
		});
	}

	/**
	 * With true, a change of the selection sets the modified flag (and marks the parent).
	 */
	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	@Override
	public void setModified(boolean modified)
	{
		_modified = modified;
		if (modified) RMAUtil.setParentModified(this);
	}

	@Override
	public boolean isModified()
	{
		return _modified;
	}
}
