/*
 * Table whose preferred viewport is always 100 pixels tall and 50 pixels wider than the table's
 * own preferred width; the unknown-logins dialog is packed around this size.
 */
package hec.admin;

import java.awt.Component;
import java.awt.Dimension;

import rma.swing.RmaJTable;

/**
 * A table of UnknownUserItem's unsuccessful logins.
 */
class LoginServerInfoJDialog$UnknownLoginsDialog$1 extends RmaJTable
{
    final LoginServerInfoJDialog$UnknownLoginsDialog dialog;

    LoginServerInfoJDialog$UnknownLoginsDialog$1(LoginServerInfoJDialog$UnknownLoginsDialog loginsdialog,
            Component component, Object[] ac)
    {
	super(component, ac);
	dialog = loginsdialog;
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        Dimension retVal = super.getPreferredScrollableViewportSize();
        retVal.height = 100;
        retVal.width+=50;
        return retVal;
    }
}
