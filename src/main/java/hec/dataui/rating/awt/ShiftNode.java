/*
 * Shows one shift of a stream rating as a leaf of the rating tree, labelled by the effective-time
 * text it is given, and offers a popup item that passes the deletion of this node, with the
 * editor's actions, to its parent ShiftsNode.
 */
package hec.dataui.rating.awt;

import hec.data.usgsRating.SimpleRatingProxy;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.swing.tree.RmaTreeModel;

/**
 * Node of one shift of a stream rating, shown by its effective time, under the ShiftsNode.
 */
public class ShiftNode extends AbstractRatingNode {

    private final String _effectiveTime;

    public ShiftNode(RmaTreeModel treeModel, String effectiveTime, SimpleRatingProxy shift) {
        super(treeModel, shift);
        _effectiveTime = effectiveTime;
        // The tree draws this text as the node's label; the node takes no children.
        setUserObject(effectiveTime);
        setAllowsChildren(false);
    }

    public String getEffectiveTime() {
        return _effectiveTime;
    }

    public SimpleRatingProxy getSimpleRatingProxy() {
        return _ratingProxy;
    }

    @Override
    protected void buildPopupMenu(JPopupMenu popupMenu, IRatingEditorNodeActions listener) {
        JMenuItem deleteItem = new JMenuItem("Delete Shift");
        // The cast requires that this node sits under a ShiftsNode, which does the actual removal.
        deleteItem.addActionListener(e -> ((ShiftsNode) getParent()).deleteShift(this, listener));
        popupMenu.add(deleteItem);
    }
}
