/*
 * Read-only table model listing ProgramOrderItem rows with name, description and script columns.
 * add skips null and fires no event, so callers add their items and then call update, while
 * clearAll empties the list and refreshes at once.
 */
package hec.supplemental.client;

import hec.supplemental.model.ProgramOrderItem;

import java.util.Vector;

import rma.swing.table.AbstractRmaTableModel;

public class DeleteSupplementProgramDialog$ProgramModel extends
	AbstractRmaTableModel
{

	Vector _programs = new Vector();
	final hec.supplemental.client.DeleteSupplementProgramDialog dialog;

	public DeleteSupplementProgramDialog$ProgramModel(
			hec.supplemental.client.DeleteSupplementProgramDialog deletesupplementprogramdialog)
	{
		super();
		this.dialog = deletesupplementprogramdialog;

		// The column order here must match the case numbers in getValueAt.
		m_columnNames = (new String[] { "Name", "Description", "Executable" });

	}

	public void add(ProgramOrderItem poi)
	{
		if (poi == null)
			return;

		_programs.add(poi);
	}

	public void update()
	{
		fireTableDataChanged();
	}

	public int getRowCount()
	{
		return _programs.size();
	}

	public ProgramOrderItem get(int row)
	{
		return (ProgramOrderItem) _programs.get(row);
	}

	public void clearAll()
	{
		_programs.clear();

		fireTableDataChanged();
	}

	/**
	 * Returns null for a row outside the list, a null item, or any column other than 0 to 2.
	 */
	public Object getValueAt(int row, int col)
	{
		if (row >= _programs.size() || row < 0)
			return null;

		ProgramOrderItem poi = (ProgramOrderItem) _programs.get(row);
		if (poi == null)
			return null;

		switch (col)
		{
		case 0:
			return poi.getName();

		case 1:
			return poi.getDescription();

		case 2:
			return poi.getScript();

		}

		return null;
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
