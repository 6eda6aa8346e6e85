package rma.swing.table;

import java.util.Vector;

/**
 * Table model that holds its rows itself, as a Vector of row Vectors, with per-column
 * editability given at construction.
 */
public class RmaTableModel extends AbstractRmaTableModel
{
	protected Vector<Vector> _rows = new Vector<>();

	/**
	 * @param names the column names
	 * @param data the first rows, one array per row
	 * @param editable per column, whether it can be edited; null or a shorter array leaves the
	 * other columns editable
	 */
	public RmaTableModel(String[] names, Object[][] data, boolean[] editable)
	{
		m_columnNames = names;
		for( int col = 0; editable != null && col < editable.length; col++ )
		{
			if( !editable[col] )
				setColEnabled(false, col);
		}
		for( int row = 0; data != null && row < data.length; row++ )
		{
			Vector rowData = new Vector(getColumnCount());
			for( Object o : data[row] )
				rowData.add(o);
			addRow(rowData);
		}
	}

	@Override
	public int getRowCount()
	{
		return _rows.size();
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		Vector rowData = _rows.get(row);
		return column < rowData.size() ? rowData.get(column) : null;
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		Vector rowData = _rows.get(row);
		if( column >= rowData.size() )
			rowData.setSize(column + 1);
		rowData.set(column, value);
		fireTableCellUpdated(row, column);
	}

	/**
	 * The new row takes the given values, padded with nulls or cut to the column count.
	 */
	@Override
	public void insertRow(int startAt, Vector rowData)
	{
		Vector row = rowData == null ? new Vector() : new Vector(rowData);
		row.setSize(getColumnCount());
		_rows.add(startAt, row);
		fireTableRowsInserted(startAt, startAt);
	}

	@Override
	public void deleteRow(int target)
	{
		_rows.remove(target);
		fireTableRowsDeleted(target, target);
	}

	@Override
	public void addColumn(String colName, Vector columnData)
	{
		for( Vector row : _rows )
			row.setSize(getColumnCount() + 1);
		super.addColumn(colName, columnData);
	}

	/**
	 * Removes every row, as the models over lists of their own do.
	 */
	@Override
	public void clearAll()
	{
		int count = _rows.size();
		_rows.clear();
		if( count > 0 )
			fireTableRowsDeleted(0, count - 1);
	}
}
