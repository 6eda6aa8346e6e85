/*
 * Save handler for the stream rating panel. When a rating node is selected, it commits the
 * variable-offset table, saves that table's proxy and normalises the constant offset. It finishes
 * editing afterwards in every case.
 */
package hec.dataui.rating.awt;

import hec.data.usgsRating.SimpleRatingProxy;
import hec.data.usgsRating.StreamRatingProxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveRatingListener implements ActionListener
{


	SaveRatingListener(StreamRatingPanel panel) {
            this.panel = panel;
    }

	
	public void actionPerformed(ActionEvent event)
	{	
		if (this.panel._ratingNode != null) {
			StreamRatingProxy ratingProxy = this.panel._ratingNode.getStreamRatingProxy();
			// Commits any cell that is still being edited, so its value reaches the proxy before
			// the save.
			this.panel._variableOffsetTable.commitEdit(true);
			SimpleRatingProxy variableOffsetProxy = ((VariableOffsetTableModel) this.panel._variableOffsetTable.getModel()).getRatingProxy();
			if (variableOffsetProxy != null) {
				variableOffsetProxy.save();
			}
		double offset = ratingProxy.getConstantOffset();
			// A constant offset equal to this sentinel is stored as 0.
			offset = offset == -3.4028234663852886E38 ? 0 : offset;
			ratingProxy.setConstantOffset(offset);
		}
	StreamRatingPanel.finishEdit(panel);
	}
final	 StreamRatingPanel panel;
}
