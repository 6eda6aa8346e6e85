package rma.swing.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node shown as a check box labelled with its user object.
 */
public class CheckBoxNode extends DefaultMutableTreeNode
{
	private boolean _selected;

	public CheckBoxNode(Object userObject, boolean selected)
	{
		super(userObject);
		_selected = selected;
	}

	public boolean isSelected()
	{
		return _selected;
	}

	public void setSelected(boolean selected)
	{
		_selected = selected;
	}
}
