package rma.swing.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base class for TreeNodes used in RMA trees.
 */
public class RmaMutableTreeNode extends DefaultMutableTreeNode {

    protected RmaTreeModel _treeModel;
    protected boolean _editable;

    /**
     * Constructor needs the treemodel
     *
     * @param model
     */
    public RmaMutableTreeNode(RmaTreeModel model) {
        super();
        this._treeModel = model;
    }

    /**
     * Constructor.
     */
    RmaMutableTreeNode() {
        super();
    }

    /**
     * Method to set tree model.
     *
     * @param model
     */
    void setTreeModel(RmaTreeModel model) {
        this._treeModel = model;
    }

    /**
     * Method that fires node changed event. This causes the displayed
     * information to be updated.
     *
     */
    public void fireNodeChanged() {
        // Throws NullPointerException if no tree model was set. reload reports a structure change
        // for the whole subtree below this node.
        _treeModel.reload(this);
    }

    /**
     * Called by RmaTreeModel when the text of this node was edited in the tree; the text becomes
     * the user object. Nodes that keep other values override this.
     *
     * @param newValue the edited text
     */
    public void valueForPathChanged(String newValue) {
        setUserObject(newValue);
    }

    public boolean isEditable() {
        return _editable;
    }

    public void setIsEditable(boolean editable) {
        _editable = editable;
    }

}
