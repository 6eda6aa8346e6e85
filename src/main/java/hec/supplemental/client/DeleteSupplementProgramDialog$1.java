/*
 * Table for the delete-program dialog that keeps the inherited preferred viewport width but fixes
 * the preferred height at 100 pixels, so its scroll pane shows a short list.
 */
package hec.supplemental.client;

import java.awt.Component;
import java.awt.Dimension;

import rma.swing.RmaJTable;

class DeleteSupplementProgramDialog$1 extends RmaJTable
{

	final hec.supplemental.client.DeleteSupplementProgramDialog dialog;

	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		Dimension d = super.getPreferredScrollableViewportSize();

		d.height = 100;
		return d;
	}

	DeleteSupplementProgramDialog$1(
			hec.supplemental.client.DeleteSupplementProgramDialog deletesupplementprogramdialog,
			Component parent)
	{
		super(parent);
		this.dialog = deletesupplementprogramdialog;
	}
}
