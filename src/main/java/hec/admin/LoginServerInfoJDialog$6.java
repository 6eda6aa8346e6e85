package hec.admin;

import java.awt.Component;
import java.awt.Dimension;

import rma.swing.RmaJTable;

/**
 * A table of the login server information dialog whose viewport fits all of its rows.
 */
class LoginServerInfoJDialog$6 extends RmaJTable
{
    final LoginServerInfoJDialog dialog;

    LoginServerInfoJDialog$6(LoginServerInfoJDialog final_logininfodialog, Component component, Object[] ac)
    {
	super(component, ac);
	dialog = final_logininfodialog;
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        Dimension retVal = super.getPreferredScrollableViewportSize();
        // The height fits every row. For example, 4 rows of 16 pixels give 64, and an empty table
        // asks for a height of 0.
        retVal.height = getRowCount() * getRowHeight();
        return retVal;
    }
}
