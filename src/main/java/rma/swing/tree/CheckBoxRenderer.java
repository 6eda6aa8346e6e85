package rma.swing.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import rma.swing.RmaJCheckBox;

/**
 * Tree cell renderer that shows a CheckBoxNode as a check box with its user object's text, and
 * any other node as the default renderer does.
 */
public class CheckBoxRenderer implements TreeCellRenderer
{
	protected RmaJCheckBox _checkBox = new RmaJCheckBox();
	private final DefaultTreeCellRenderer _defaultRenderer = new DefaultTreeCellRenderer();

	public CheckBoxRenderer()
	{
		_checkBox.setOpaque(false);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
		boolean leaf, int row, boolean hasFocus)
	{
		if( !(value instanceof CheckBoxNode) )
			return _defaultRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		CheckBoxNode node = (CheckBoxNode)value;
		Object userObject = node.getUserObject();
		_checkBox.setText(userObject == null ? "" : userObject.toString());
		_checkBox.setSelected(node.isSelected());
		_checkBox.setEnabled(tree.isEnabled());
		_checkBox.setFont(tree.getFont());
		_checkBox.setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
		return _checkBox;
	}
}
