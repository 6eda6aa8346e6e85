package hec.client;

import hec.io.Identifier;
import hec.lang.NamedType;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The objects of an ObjectChooser: a row each, with the name and, in a two-column table, the
 * description.
 */
public class ObjectChooserTableModel extends AbstractTableModel
{
	private static final String[] COLUMN_NAMES = {"Name", "Description"};

	private Vector _objects;
	private final int _columns;

	public ObjectChooserTableModel(Vector objects, int columns)
	{
		_objects = objects == null ? new Vector() : objects;
		_columns = columns;
	}

	public void setObjectList(Vector objects)
	{
		_objects = objects == null ? new Vector() : objects;
		fireTableDataChanged();
	}

	/** @return the object of the row, or null for a row outside the table (such as -1) */
	public Object getObjectAt(int row)
	{
		return row < 0 || row >= _objects.size() ? null : _objects.get(row);
	}

	@Override
	public int getRowCount()
	{
		return _objects.size();
	}

	@Override
	public int getColumnCount()
	{
		return _columns;
	}

	@Override
	public String getColumnName(int column)
	{
		return COLUMN_NAMES[column];
	}

	/** @return the name (column 0) or description (column 1) of a NamedType or Identifier, else its text */
	@Override
	public Object getValueAt(int row, int column)
	{
		Object o = getObjectAt(row);
		if (o instanceof NamedType)
			return column == 0 ? ((NamedType) o).getName() : ((NamedType) o).getDescription();
		if (o instanceof Identifier)
			return column == 0 ? ((Identifier) o).getName() : ((Identifier) o).getDescription();
		return column == 0 && o != null ? o.toString() : "";
	}
}
