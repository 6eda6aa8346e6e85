/*
 * JList for the workspace info dialog whose preferred viewport height is always 100 pixels, so its
 * scroll pane stays short whatever the item count.
 */
package hec.admin;

import java.awt.Dimension;

import javax.swing.JList;

class FixedHeightList extends JList
{
    final private WorkspaceInfoJDialog owner;

    FixedHeightList(WorkspaceInfoJDialog owner)
    {
        super();
        this.owner = owner;
    }

    /** constrain the height of the scrollpane*/
    public Dimension getPreferredScrollableViewportSize()
    {
        // Only the height is overridden; the width JList computes is kept.
        Dimension ps = super.getPreferredScrollableViewportSize();
        ps.height = 100;
        return ps;
    }
}
