/*
 * Table whose tooltip, while the dialog's debug menu item is selected and the mouse is over column
 * 1, shows the paramString of the ProgramOrderItem in that cell; otherwise the default tooltip
 * applies.
 */
package hec.supplemental.client;

import hec.supplemental.model.ProgramOrderItem;

import java.awt.Component;
import java.awt.event.MouseEvent;

import rma.swing.RmaJTable;

class ProgramOrderJDialog$1 extends RmaJTable
{

	final hec.supplemental.client.ProgramOrderJDialog this$0;

	public String getToolTipText(MouseEvent e)
	{
		if (this$0.debugMenuItem.isSelected())
		{
			int col = this$0.modelOrder.columnAtPoint(e.getPoint());
			if (col == 1)
			{
				int row = this$0.modelOrder.rowAtPoint(e.getPoint());
				// Values in column 1 of modelOrder are cast to ProgramOrderItem, so that column
				// must hold such items.
				ProgramOrderItem poi = (ProgramOrderItem) this$0.modelOrder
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
		this$0 = programorderjdialog;
	}
}
