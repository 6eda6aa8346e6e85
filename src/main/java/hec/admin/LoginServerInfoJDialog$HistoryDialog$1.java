/*
 * Table whose preferred viewport is always 100 pixels tall and 50 pixels wider than the table's
 * own preferred width; the history dialog is packed around this size.
 */
package hec.admin;

import java.awt.Component;
import java.awt.Dimension;

import rma.swing.RmaJTable;

/**
 * A table of login history.
 */
class LoginServerInfoJDialog$HistoryDialog$1 extends RmaJTable
{
    final LoginServerInfoJDialog$HistoryDialog dialog;

    LoginServerInfoJDialog$HistoryDialog$1(LoginServerInfoJDialog$HistoryDialog final_historydialog,
            Component component, Object[] ac)
    {
	super(component, ac);
	dialog = final_historydialog;
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        Dimension retVal = super.getPreferredScrollableViewportSize();
        retVal.height = 100;
        retVal.width+=50;
        return retVal;
    }
}
