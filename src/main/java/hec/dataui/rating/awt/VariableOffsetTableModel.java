package hec.dataui.rating.awt;

import hec.data.usgsRating.SimpleRatingProxy;

/**
 * The table of a stream rating's offsets by stage.
 */
public class VariableOffsetTableModel extends SimpleRatingTableModel {

    public VariableOffsetTableModel(SimpleRatingProxy offsets) {
        super(offsets);
        m_columnNames = new String[] {"Stage", "Offset"};
    }
}
