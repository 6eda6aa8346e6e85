/*
 * Button handler for the stream rating panel. When a rating node is selected, it copies the
 * panel's constant-offset field into that rating's proxy. It then ends editing through
 * StreamRatingPanel.finishEdit, which runs even when no node is selected.
 */
package hec.dataui.rating.awt;

import hec.data.usgsRating.StreamRatingProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyOffsetListener implements ActionListener
{
	ApplyOffsetListener(StreamRatingPanel panel) {
            this.panel = panel;
    }
public void actionPerformed(ActionEvent event)
	{
		if (this.panel._ratingNode != null) {
			StreamRatingProxy ratingProxy = this.panel._ratingNode.getStreamRatingProxy();
			ratingProxy.setConstantOffset(this.panel._constantOffsetField.getValue());
			ratingProxy.setVariableOffset(ratingProxy.getVariableOffset());
		}
	StreamRatingPanel.finishEdit(panel);

	}
final StreamRatingPanel panel;
}
