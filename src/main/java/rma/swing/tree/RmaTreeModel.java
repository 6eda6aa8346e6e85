package rma.swing.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * TreeModel for RMA trees.
 */
public class RmaTreeModel extends DefaultTreeModel {

    /**
     * Constructor. This creates a new RmaMutableTreeNode and sets it as the
     * root node.
     */
    public RmaTreeModel() {
        // The root is built before this model exists, so the model is attached to it right after
        // super returns; fireNodeChanged on that root relies on this.
        super(new RmaMutableTreeNode());
        ((RmaMutableTreeNode) this.getRoot()).setTreeModel(this);
    }

    /**
     * Constructor. This takes in a root node.
     *
     * @param tn
     */
    public RmaTreeModel(TreeNode tn) {
        // Nodes passed in are not given this model; an RmaMutableTreeNode root here needs
        // setTreeModel or the model-taking constructor before fireNodeChanged works.
        super(tn);
    }

    /**
     * Constructor. This takes a root and an asksAllowsChildren boolean.
     *
     * @param tn
     * @param abc
     */
    public RmaTreeModel(TreeNode tn, boolean abc) {
        super(tn, abc);
    }

    /**
     * This gives package visibility to the fireTreeNodesChanged() method.
     *
     * @param source
     * @param path
     * @param arg2
     * @param arg3
     */
    @Override
    protected void fireTreeNodesChanged(Object source, Object[] path, int[] arg2, Object[] arg3) {
        // Delegates unchanged; events are fired exactly as DefaultTreeModel fires them.
        super.fireTreeNodesChanged(source, path, arg2, arg3);
    }

    /**
     * Hands an edited value to the RmaMutableTreeNode that was edited, as text, then tells the
     * tree that the node changed.
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        Object node = path.getLastPathComponent();
        if (node instanceof RmaMutableTreeNode) {
            ((RmaMutableTreeNode) node).valueForPathChanged(newValue == null ? null : newValue.toString());
            nodeChanged((TreeNode) node);
        } else {
            super.valueForPathChanged(path, newValue);
        }
    }
}
