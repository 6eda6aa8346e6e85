/*
 * Table whose tooltip, while the dialog's debug menu item is selected, shows the paramString of
 * the ProgramOrderItem in column 1 under the mouse; otherwise, or when that cell holds nothing, it
 * falls back to the default tooltip.
 */
package hec.supplemental.client;

import hec.supplemental.model.ProgramOrderItem;

import java.awt.Component;
import java.awt.event.MouseEvent;

import rma.swing.RmaJTable;

class ProgramOrderJDialog$1 extends RmaJTable
{

	final hec.supplemental.client.ProgramOrderJDialog dialog;

	public String getToolTipText(MouseEvent e)
	{
		if (dialog.debugMenuItem.isSelected())
		{
			int col = dialog.modelOrder.columnAtPoint(e.getPoint());
			if (col == 1)
			{
				int row = dialog.modelOrder.rowAtPoint(e.getPoint());
				ProgramOrderItem poi = (ProgramOrderItem) dialog.modelOrder
					.getValueAt(row, col);

				if (poi != null)
					return poi.paramString();

			}
		}
		return super.getToolTipText(e);
	}

	ProgramOrderJDialog$1(
			hec.supplemental.client.ProgramOrderJDialog programorderjdialog,
			Component parent, Object[] columnNames)
	{
		super(parent, columnNames);
		this.dialog = programorderjdialog;
	}
}
