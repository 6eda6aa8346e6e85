/*
 * Date folder tied to the rating's activated time. It is always editable, so typed text is parsed
 * and written back with setActivatedTime.
 */
package hec.dataui.rating.awt;

import hec.data.usgsRating.StreamRatingProxy;

import rma.swing.tree.RmaTreeModel;

public class ActivatedDateNode extends AbstractRatingDateNode {

    public ActivatedDateNode(RmaTreeModel treeModel, final StreamRatingProxy ratingProxy) {
        super(treeModel, ratingProxy, "Activated Date", true);
    }

    @Override
    public long getProxyDate() {
        return _ratingProxy.getActivatedTimeLong();
    }

    @Override
    public void setProxyDate(long date) {
        _ratingProxy.setActivatedTime(date);
    }

}
