/*
 * Table for the manager information dialog. It keeps RmaJTable's parent-dialog and header handling
 * but fixes the preferred viewport height at 200 pixels, so the scroll pane does not grow with the
 * number of rows.
 */
package hec.admin;

import java.awt.Component;
import java.awt.Dimension;

import rma.swing.RmaJTable;

class ManagerInfoTable extends RmaJTable {
    final WorkspaceInfoJDialog$ManagerInfoDialog owner;

    ManagerInfoTable(WorkspaceInfoJDialog$ManagerInfoDialog owner, Component parentDialog, Object[] headers){
        super(parentDialog, headers);
        this.owner = owner;
    }

    /** constrain the height of the scrollpane */
    @Override
    public Dimension getPreferredScrollableViewportSize(){
        Dimension ps = super.getPreferredScrollableViewportSize();
        ps.height = 200;
        return ps;
    }
}
