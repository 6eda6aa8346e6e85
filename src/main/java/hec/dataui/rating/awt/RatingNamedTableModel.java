/*
 * Two-column rating table whose column names are the proxy's measured and rated parameter names,
 * in the same order as SimpleRatingTableModel's columns 0 and 1.
 */
package hec.dataui.rating.awt;

import hec.data.usgsRating.StreamRatingProxy;

public class RatingNamedTableModel extends SimpleRatingTableModel{
    public RatingNamedTableModel(StreamRatingProxy ratingProxy){
        super(ratingProxy);
        m_columnNames= new String[2];
        m_columnNames[0]=ratingProxy.getMeasured1ParameterName();
        m_columnNames[1]=ratingProxy.getRatedParameterName();
    }
}
