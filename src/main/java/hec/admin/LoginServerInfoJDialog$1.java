package hec.admin;

import java.awt.Component;
import java.awt.Dimension;

import rma.swing.RmaJTable;

/**
 * A table of the login server information dialog with a fixed viewport height.
 */
class LoginServerInfoJDialog$1 extends RmaJTable
{
    final LoginServerInfoJDialog dialog;

    LoginServerInfoJDialog$1(LoginServerInfoJDialog final_logininfodialog, Component component, Object[] ac)
    {
	super(component, ac);
	dialog = final_logininfodialog;
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        Dimension retVal = super.getPreferredScrollableViewportSize();
        // Fixes the preferred viewport height at 200 pixels whatever the row count, while the
        // width stays the superclass value.
        retVal.height = 200;
        return retVal;
    }
}
