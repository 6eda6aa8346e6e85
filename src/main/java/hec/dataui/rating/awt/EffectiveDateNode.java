/*
 * Date folder tied to the rating's effective time. It accepts edits only when the proxy is not a
 * DssStreamRatingProxy; for that type, typed values are ignored and the stored date stays.
 */
package hec.dataui.rating.awt;

import hec.data.usgsRating.DssStreamRatingProxy;
import hec.data.usgsRating.StreamRatingProxy;

import rma.swing.tree.RmaTreeModel;

public class EffectiveDateNode extends AbstractRatingDateNode {

    public EffectiveDateNode(RmaTreeModel treeModel, StreamRatingProxy ratingProxy) {
        super(treeModel, ratingProxy, "Effective Date", !(ratingProxy instanceof DssStreamRatingProxy));
    }

    @Override
    public long getProxyDate() {
        return _ratingProxy.getEffectiveTimeLong();
    }

    @Override
    public void setProxyDate(long date) {
        _ratingProxy.setEffectiveTime(date);
    }
}
