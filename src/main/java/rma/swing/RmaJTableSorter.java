package rma.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import rma.swing.table.RmaTableModelInterface;

/**
 * A table model that shows the rows of another RmaTableModelInterface sorted by one column.
 * A click on a column header of the table sorts by that column, ascending; a click with Shift
 * held sorts descending. Row indexes given to this model are view rows; convertRowToModelRow
 * turns one into the row of the wrapped model.
 */
public class RmaJTableSorter extends AbstractTableModel implements RmaTableModelInterface, TableModelListener
{
	private final RmaTableModelInterface _model;
	private Integer[] _indexes = new Integer[0];
	private int _sortColumn = -1;
	private boolean _ascending = true;

	public RmaJTableSorter(RmaTableModelInterface model)
	{
		_model = model;
		_model.addTableModelListener(this);
		reallocateIndexes();
	}

	/**
	 * Sorts the rows by the values of a column.
	 * @param column the model column
	 * @param ascending true for ascending order
	 */
	public void sortByColumn(int column, boolean ascending)
	{
		_sortColumn = column;
		_ascending = ascending;
		sort();
		fireTableDataChanged();
	}

	private void sort()
	{
		if( _sortColumn < 0 || _sortColumn >= _model.getColumnCount() )
			return;
		Comparator<Integer> cmp = (a, b) -> compare(_model.getValueAt(a, _sortColumn), _model.getValueAt(b, _sortColumn));
		Arrays.sort(_indexes, _ascending ? cmp : cmp.reversed());
	}

	/**
	 * Nulls and empty strings sort first; numbers compare by value, other Comparables of one
	 * class by compareTo, and everything else by its text.
	 */
	@SuppressWarnings("unchecked")
	static int compare(Object o1, Object o2)
	{
		boolean empty1 = o1 == null || "".equals(o1), empty2 = o2 == null || "".equals(o2);
		if( empty1 || empty2 )
			return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
		if( o1 instanceof Number && o2 instanceof Number )
			return Double.compare(((Number)o1).doubleValue(), ((Number)o2).doubleValue());
		if( o1 instanceof Comparable && o1.getClass() == o2.getClass() )
			return ((Comparable)o1).compareTo(o2);
		return o1.toString().compareTo(o2.toString());
	}

	private void reallocateIndexes()
	{
		_indexes = new Integer[_model.getRowCount()];
		for( int i = 0; i < _indexes.length; i++ )
			_indexes[i] = i;
		sort();
	}

	/**
	 * @param row a row of this (sorted) model
	 * @return the row of the wrapped model shown there
	 */
	public int convertRowToModelRow(int row)
	{
		if( row < 0 || row >= _indexes.length )
			return row;
		return _indexes[row];
	}

	/**
	 * Sorts the rows when a header of the table is clicked: ascending, or descending with Shift.
	 */
	public void addMouseListenerToHeaderInTable(final JTable table)
	{
		table.setColumnSelectionAllowed(false);
		table.getTableHeader().addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
				if( e.getClickCount() == 1 && viewColumn != -1 )
				{
					int column = table.convertColumnIndexToModel(viewColumn);
					sortByColumn(column, !e.isShiftDown());
				}
			}
		});
	}

	@Override
	public void tableChanged(TableModelEvent e)
	{
		reallocateIndexes();
		if( e.getFirstRow() == TableModelEvent.HEADER_ROW )
			fireTableStructureChanged();
		else
			fireTableDataChanged();
	}

	@Override
	public int getRowCount()
	{
		return _indexes.length;
	}

	@Override
	public int getColumnCount()
	{
		return _model.getColumnCount();
	}

	@Override
	public String getColumnName(int column)
	{
		return _model.getColumnName(column);
	}

	@Override
	public Class getColumnClass(int column)
	{
		return _model.getColumnClass(column);
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return _model.getValueAt(convertRowToModelRow(row), column);
	}

	@Override
	public void setValueAt(Object value, int row, int column)
	{
		_model.setValueAt(value, convertRowToModelRow(row), column);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return _model.isCellEditable(convertRowToModelRow(row), column);
	}

	@Override
	public void setColEnabled(boolean state, int column)
	{
		_model.setColEnabled(state, column);
	}

	@Override
	public void setRowEnabled(boolean state, int row)
	{
		_model.setRowEnabled(state, convertRowToModelRow(row));
	}

	@Override
	public void setCellEnabled(boolean state, int row, int col)
	{
		_model.setCellEnabled(state, convertRowToModelRow(row), col);
	}

	@Override
	public void resetRowEnabled()
	{
		_model.resetRowEnabled();
	}

	@Override
	public void addColumn(String columnName)
	{
		_model.addColumn(columnName);
	}

	@Override
	public void addColumn(String colName, Vector columnData)
	{
		_model.addColumn(colName, columnData);
	}

	/**
	 * @return copies of the rows in the sorted order
	 */
	@Override
	public Vector getDataVector()
	{
		Vector data = new Vector(getRowCount());
		for( int row = 0; row < getRowCount(); row++ )
			data.add(getRow(row));
		return data;
	}

	@Override
	public void addRow(Vector rowData)
	{
		_model.addRow(rowData);
	}

	@Override
	public void insertRow(int startAt, Vector rowData)
	{
		_model.insertRow(startAt < getRowCount() ? convertRowToModelRow(startAt) : _model.getRowCount(), rowData);
	}

	@Override
	public void insertRows(int startAt, int rows, Vector rowData)
	{
		_model.insertRows(startAt < getRowCount() ? convertRowToModelRow(startAt) : _model.getRowCount(), rows, rowData);
	}

	@Override
	public void setColumnClass(int index, Class in_class)
	{
		_model.setColumnClass(index, in_class);
	}

	@Override
	public void clearAll()
	{
		_model.clearAll();
	}

	@Override
	public void deleteRow(int target)
	{
		_model.deleteRow(convertRowToModelRow(target));
	}

	@Override
	public Vector getRow(int target)
	{
		return _model.getRow(convertRowToModelRow(target));
	}

	@Override
	public void setColumnNames(String[] articuLate)
	{
		_model.setColumnNames(articuLate);
	}

	@Override
	public void setColumnNames(Vector articuLate)
	{
		_model.setColumnNames(articuLate);
	}

	@Override
	public int getColumnParameter(int column)
	{
		return _model.getColumnParameter(column);
	}

	@Override
	public void setColumnParameters(int[] parameters)
	{
		_model.setColumnParameters(parameters);
	}

	@Override
	public int getUnitSystem()
	{
		return _model.getUnitSystem();
	}

	@Override
	public int getGmtOffset()
	{
		return _model.getGmtOffset();
	}

	@Override
	public void setDisplayUnitsSystem(int unitSystem)
	{
		_model.setDisplayUnitsSystem(unitSystem);
	}
}
