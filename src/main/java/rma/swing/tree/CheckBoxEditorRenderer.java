package rma.swing.tree;

import java.awt.Component;

import javax.swing.JTree;

import rma.swing.RmaJCheckBox;

/**
 * Specialized TreeCellRenderer. This is a bit of a hack, in that it is used
 * for rendering in the editor. It does this so that while the node is being
 * edited, it looks just like normal rendering.
 */
public class CheckBoxEditorRenderer extends CheckBoxRenderer {

    public CheckBoxEditorRenderer() {
        super();
    }

    /**
     * Implementation of TreeCellRenderer
     *
     * @param tree
     * @param value
     * @param isSelected
     * @param expanded
     * @param leaf
     * @param row
     * @param focus
     * @return
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean focus) {
        // Delegates unchanged, so the editor gets exactly the component and look of normal
        // rendering.
        return super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, focus);
    }

    /**
     * expose the checkbox.
     *
     * @return
     */
    public RmaJCheckBox getCheckBox() {
        // Returns the renderer's own checkbox, so listeners added to it, as CheckBoxEditor does,
        // receive every click on the edited cell.
        return _checkBox;
    }
}
