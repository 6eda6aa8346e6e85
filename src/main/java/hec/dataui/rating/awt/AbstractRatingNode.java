package hec.dataui.rating.awt;

import hec.data.usgsRating.SimpleRatingProxy;

import java.awt.Component;

import javax.swing.JPopupMenu;

import rma.swing.tree.RmaMutableTreeNode;
import rma.swing.tree.RmaTreeModel;

/**
 * A node of the rating editor's tree over a rating or one of its tables. It fills the popup menu
 * that the tree shows for it, and a node with its own in-place editor returns it from
 * getEditorComponent.
 */
public abstract class AbstractRatingNode extends RmaMutableTreeNode {

    protected SimpleRatingProxy _ratingProxy;

    public AbstractRatingNode(RmaTreeModel treeModel, SimpleRatingProxy ratingProxy) {
        super(treeModel);
        _ratingProxy = ratingProxy;
    }

    /**
     * Adds this node's items to the popup menu; the actions reach the editor that shows the tree.
     */
    protected abstract void buildPopupMenu(JPopupMenu popupMenu, IRatingEditorNodeActions listener);

    /**
     * @return the component that edits this node in the tree, or null to edit its text
     */
    public Component getEditorComponent() {
        return null;
    }

    /**
     * @return the value of the editor from getEditorComponent, applied to the rating
     */
    public Object getEditorValue() {
        return null;
    }
}
