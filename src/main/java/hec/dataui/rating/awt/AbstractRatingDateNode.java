/*
 * Shows one date of a rating as a tree folder whose single editable child holds the date as text.
 * Subclasses tie the folder to one proxy date through getProxyDate and setProxyDate. The
 * constructor reads that date into _date. Each accepted edit writes _date back through
 * setProxyDate and refreshes the child's text with fillDateNode.
 */
package hec.dataui.rating.awt;

import hec.data.usgsRating.StreamRatingProxy;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import rma.swing.tree.RmaMutableTreeNode;
import rma.swing.tree.RmaTreeModel;

public abstract class AbstractRatingDateNode extends AbstractRatingNode {

    /**
     * Long.MIN_VALUE marks no date, and getFormattedDate then returns null.
     */
    long _date = Long.MIN_VALUE;
    RmaMutableTreeNode _dateNode;

    public AbstractRatingDateNode(RmaTreeModel treeModel, StreamRatingProxy ratingProxy, String name, final boolean editable) {
        super(treeModel, ratingProxy);
        setUserObject(name);
        setAllowsChildren(true);
        _dateNode = new RmaMutableTreeNode(treeModel) {
            @Override
            public void valueForPathChanged(String newValue) {
                // read-only date nodes ignore edits
                if (!editable) {
                    return;
                }
                // Text that fails to parse leaves _date unchanged, so the write-back and refresh
                // below put the previous date back on display.
                Date date = RatingUtil.parseDate(newValue);
                if (date != null) {
                    _date = date.getTime();
                }
                setProxyDate(_date);
                fillDateNode();
            }
        };
        add(_dateNode);
        _dateNode.setIsEditable(true);
        // The abstract getter runs here, during construction; the subclasses shown read only the
        // inherited _ratingProxy.
        _date = getProxyDate();
        fillDateNode();
    }

    public abstract long getProxyDate();
    public abstract void setProxyDate(long date);
    public String getFormattedDate(){
        if (_date == Long.MIN_VALUE) {
            return null;
        }
        DateFormat df = new SimpleDateFormat("HHmm ddMMMyyyy");
        df.setTimeZone(RatingUtil.getRatingTimeZone());
        return df.format(new Date(_date));
    }

    public void fillDateNode() {
        _dateNode.setUserObject(getFormattedDate());
    }
    
   

    @Override
    protected void buildPopupMenu(final JPopupMenu popupMenu, IRatingEditorNodeActions listener) {

        JMenuItem editItem = new JMenuItem(_ratingProxy.toString());

        popupMenu.add(new JSeparator());                            


        JMenuItem closeItem = new JMenuItem("Change Date");                         
        popupMenu.add(closeItem);

    }
}
