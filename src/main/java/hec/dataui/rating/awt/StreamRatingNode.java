/*
 * Root tree node for one stream rating. The constructor builds no children. fillForm sets the
 * proxy and rebuilds the subtree in this order: a Base Data folder, then the effective date,
 * activated date, gage datum, serial number and shifts nodes, each tied to the same proxy. Lookups
 * such as getShiftNode use the stored child fields, so fillForm must run before them.
 */
package hec.dataui.rating.awt;

import hec.data.usgsRating.StreamRatingProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.swing.tree.RmaMutableTreeNode;
import rma.swing.tree.RmaTreeModel;

public class StreamRatingNode extends AbstractRatingNode {

    protected EffectiveDateNode _effectiveDateNode;
    protected ActivatedDateNode _activatedDateNode;
    protected GageDatumNode _gageDatumNode;
    protected SerialNumberNode _serialNumberNode;
    protected ShiftsNode _shiftsNode;

    public StreamRatingNode(RmaTreeModel treeModel, final StreamRatingProxy ratingProxy) {
        super(treeModel, ratingProxy);
        setAllowsChildren(true);
    }

    public StreamRatingProxy getStreamRatingProxy() {
        // The constructor and fillForm both store a StreamRatingProxy, so this cast matches the
        // value they set.
        return (StreamRatingProxy) _ratingProxy;
    }

    public ShiftNode getShiftNode(String effectiveTime) {
        return _shiftsNode.getShiftNode(effectiveTime);
    }

    public void fillForm(final StreamRatingProxy ratingProxy) {
        _ratingProxy = ratingProxy;
        setUserObject(ratingProxy.toString());
        // Old children are dropped first, so repeated calls replace the subtree rather than add to
        // it.
        removeAllChildren();
        RmaMutableTreeNode baseDataFolder = new RmaMutableTreeNode(_treeModel);
        baseDataFolder.setUserObject("Base Data");
        baseDataFolder.setIsEditable(false);
        add(baseDataFolder);
        _effectiveDateNode = new EffectiveDateNode(_treeModel, ratingProxy);
        add(_effectiveDateNode);
        _activatedDateNode = new ActivatedDateNode(_treeModel, ratingProxy);
        add(_activatedDateNode);
        _gageDatumNode = new GageDatumNode(_treeModel, ratingProxy);
        add(_gageDatumNode);
        _serialNumberNode = new SerialNumberNode(_treeModel, ratingProxy);
        add(_serialNumberNode);
        _shiftsNode = new ShiftsNode(_treeModel, ratingProxy);
        add(_shiftsNode);
        fireNodeChanged();
    }

    @Override
    protected void buildPopupMenu(final JPopupMenu popupMenu, final IRatingEditorNodeActions listener) {

        JMenuItem editItem = new JMenuItem(_ratingProxy.toString());
        // Disabled item that serves as a title showing the rating's name.
        editItem.setEnabled(false);
        popupMenu.add(editItem);

        popupMenu.addSeparator();

        JMenuItem closeItem = new JMenuItem("Close");
        closeItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                close(listener);
            }
        });
        popupMenu.add(closeItem);

    }

    /**
     * Closing is left to the listener, which receives this node.
     */
    public void close(IRatingEditorNodeActions nodeListener) {
        nodeListener.close(this);
    }
    public void save(IRatingEditorNodeActions nodeListener) {
    }
}
