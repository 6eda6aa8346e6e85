package rma.swing.tree;

import javax.swing.Icon;

/**
 * A tree node's user object that RmaTreeCellRenderer shows as an icon with a label.
 */
public interface LabelIconObject
{
	Icon getIcon();

	String getLabel();
}
