/*
 * Tree folder that lists a stream rating's shifts, one ShiftNode per shift, each keyed by its
 * effective-time string. The folder is filled from the proxy when it is built. The popup's New
 * Shift action asks for dates, adds a zero constant shift to the proxy and appends the matching
 * node. Deletion runs the other way: the proxy drops the shift first, and only then is the node
 * removed from the tree.
 */
package hec.dataui.rating.awt;

import hec.data.usgsRating.RatingException;
import hec.data.usgsRating.SimpleRatingProxy;
import hec.data.usgsRating.StreamRatingProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import rma.swing.tree.RmaTreeModel;

public class ShiftsNode extends AbstractRatingNode {

    public ShiftsNode(RmaTreeModel treeModel, StreamRatingProxy ratingProxy) {
        super(treeModel, ratingProxy);
        setAllowsChildren(true);
        setUserObject("Shifts");
        addShifts(ratingProxy);
    }

    /**
     * Searches the children one by one for an exact effective-time string and returns null when
     * none matches. Each child is cast to ShiftNode; this class adds only ShiftNodes to the
     * folder.
     */
    public ShiftNode getShiftNode(String effectiveTime) {
        for (int i = 0; i < getChildCount(); ++i) {
            ShiftNode shiftNode = (ShiftNode) getChildAt(i);
            if (shiftNode.getEffectiveTime().equals(effectiveTime)) {
                return shiftNode;
            }
        }
        return null;
    }

    private void addShifts(StreamRatingProxy ratingProxy) {
        // Children follow the proxy's shift order, so shift i becomes node i.
        for (int i = 0; i < ratingProxy.getShiftCount(); ++i) {
            String et = ratingProxy.getShiftEffectiveTimeString(i);
            SimpleRatingProxy shft = ratingProxy.getShift(i);
            ShiftNode shiftNode = new ShiftNode(_treeModel, et, shft);
            add(shiftNode);
        }
    }

    @Override
    protected void buildPopupMenu(final JPopupMenu popupMenu, final IRatingEditorNodeActions listener) {

        JMenuItem mi_openFile = new JMenuItem("New Shift...");
        mi_openFile.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                newShift(listener);
            }
        });
        popupMenu.add(mi_openFile);

    }

    public void newShift(IRatingEditorNodeActions nodeListener) {
        NewShiftDialog dlg1;
        dlg1 = new NewShiftDialog(nodeListener.getParentFrame());
        dlg1.setLocationRelativeTo(nodeListener.getParentFrame());
        dlg1.setVisible(true);
        if (dlg1.isCanceled()) {
            return;
        }
        Date effectiveDate = dlg1.getEffectiveDate();
        Date activatedDate = dlg1.getActivatedDate();

        StreamRatingProxy ratingProxy = (StreamRatingProxy) _ratingProxy;
        try {
            // With no activated date, Long.MIN_VALUE is passed, the same value the date nodes
            // treat as unset.
            if (activatedDate == null) {
                ratingProxy.addConstantShift(effectiveDate.getTime(), Long.MIN_VALUE, 0);
            } else {
                ratingProxy.addConstantShift(effectiveDate.getTime(), activatedDate.getTime(), 0);
            }
            // The new shift is taken to be the last one in the proxy, at index getShiftCount() -
            // 1.
            int shiftNum = ratingProxy.getShiftCount() - 1;
            String et = ratingProxy.getShiftEffectiveTimeString(shiftNum);
            SimpleRatingProxy shft = ratingProxy.getShift(shiftNum);
            ShiftNode shiftNode = new ShiftNode(_treeModel, et, shft);
            add(shiftNode);
            fireNodeChanged();
            nodeListener.expandPath(shiftNode);
            nodeListener.selectPath(shiftNode);
        } catch (RatingException iex) {
            JOptionPane.showMessageDialog(nodeListener.getParentFrame(), iex.getMessage(), "Error Adding Shift", JOptionPane.ERROR_MESSAGE);
        }

    }

    public void deleteShift(ShiftNode node, IRatingEditorNodeActions listener) {
        StreamRatingProxy ratingProxy = (StreamRatingProxy) _ratingProxy;
        try {
            ratingProxy.deleteShift(node.getSimpleRatingProxy());
            // Runs only after the proxy deletion succeeds, so the tree keeps the node when the
            // deletion throws.
            _treeModel.removeNodeFromParent(node);
        } catch (RatingException iex) {
            JOptionPane.showMessageDialog(listener.getParentFrame(), iex.getMessage(), "Error Deleting Shift", JOptionPane.ERROR_MESSAGE);
        }
    }
}
