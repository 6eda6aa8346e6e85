/*
 * A second JList for the workspace info dialog, also with a preferred viewport height fixed at 100
 * pixels while the width computed by JList is kept.
 */
package hec.admin;

import java.awt.Dimension;

import javax.swing.JList;

class SecondFixedHeightList extends JList
{
    final private WorkspaceInfoJDialog owner;

    SecondFixedHeightList(WorkspaceInfoJDialog owner)
    {
        super();
        this.owner = owner;
    }

    /** constrain the height of the scrollpane*/
    public Dimension getPreferredScrollableViewportSize()
    {
        Dimension ps = super.getPreferredScrollableViewportSize();
        ps.height = 100;
        return ps;
    }
}
