package rma.swing.tree;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Custom tree cell renderer. This handles nodes that have an icon, a
 * label/icon type userObject or a JPanel type userObject.
 */
public class RmaTreeCellRenderer extends DefaultTreeCellRenderer implements TreeCellRenderer {

    /**
     * Returns the component used to render the tree node.
     *
     * @param tree
     * @param value
     * @param sel
     * @param expanded
     * @param leaf
     * @param row
     * @param hasFocus
     * @return
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        // Values that are not DefaultMutableTreeNode get the default toString rendering.
        if (!(value instanceof DefaultMutableTreeNode)) {
            return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

        Object userObject = node.getUserObject();

        // The Icon and LabelIconObject branches set colors, state and orientation by hand, because
        // calling super would replace the icon and text with the node's own.
        if (userObject instanceof Icon) {
            // Icon user object: put the icon as the icon and an empty string for the text.
            Icon icon = (Icon) userObject;
            if (sel) {
                setForeground(getTextSelectionColor());
            } else {
                setForeground(getTextNonSelectionColor());
            }

            setIcon(icon);
            setText("");

            setEnabled(tree.isEnabled());
            setComponentOrientation(tree.getComponentOrientation());
            // selected is the inherited field the default painting reads to draw the selection
            // background.
            selected = sel;
            this.hasFocus = hasFocus;
            return this;
        } else if (userObject instanceof LabelIconObject) {
            LabelIconObject lio = (LabelIconObject) userObject;

            if (sel) {
                setForeground(getTextSelectionColor());
            } else {
                setForeground(getTextNonSelectionColor());
            }

            // Set the icon and text from the label/icon object.
            setIcon(lio.getIcon());
            setText(lio.getLabel());

            setEnabled(tree.isEnabled());
            setComponentOrientation(tree.getComponentOrientation());
            selected = sel;
            this.hasFocus = hasFocus;
            return this;
        } else if (userObject instanceof JPanel) {
            // A JPanel user object is returned as the cell itself; selection colors, enabled state
            // and orientation are not applied to it, and the same panel instance is painted every
            // time.
            return (JPanel) userObject;
        }

        // all else fails return the default renderer.
        return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    }
}
