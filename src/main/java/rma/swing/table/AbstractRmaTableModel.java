package rma.swing.table;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Base of the RMA table models. The column names are held in m_columnNames; columns, rows and
 * cells can be disabled (not editable), and columns carry parameter ids and classes. Subclasses
 * give the rows through getRowCount and getValueAt; a subclass that keeps its own rows overrides
 * the row methods, which here work through getValueAt and setValueAt only.
 */
public abstract class AbstractRmaTableModel extends AbstractTableModel implements RmaTableModelInterface
{
	protected String[] m_columnNames = new String[0];

	private final Set<Integer> _disabledColumns = new HashSet<>();
	private final Set<Integer> _disabledRows = new HashSet<>();
	private final Set<Long> _disabledCells = new HashSet<>();
	private final Map<Integer, Class> _columnClasses = new HashMap<>();
	private int[] _columnParameters;
	protected int _unitSystem = 1;
	protected int _displayUnitSystem = 1;
	protected int _gmtOffset;

	@Override
	public int getColumnCount()
	{
		return m_columnNames == null ? 0 : m_columnNames.length;
	}

	@Override
	public String getColumnName(int column)
	{
		if( m_columnNames != null && column >= 0 && column < m_columnNames.length )
			return m_columnNames[column];
		return super.getColumnName(column);
	}

	@Override
	public Class getColumnClass(int column)
	{
		Class cls = _columnClasses.get(column);
		return cls != null ? cls : super.getColumnClass(column);
	}

	@Override
	public void setColumnClass(int index, Class in_class)
	{
		_columnClasses.put(index, in_class);
	}

	/**
	 * A cell is editable while its column, its row and the cell itself are enabled.
	 */
	@Override
	public boolean isCellEditable(int row, int column)
	{
		return !_disabledColumns.contains(column) && !_disabledRows.contains(row)
			&& !_disabledCells.contains(cellKey(row, column));
	}

	@Override
	public void setColEnabled(boolean state, int column)
	{
		if( state )
			_disabledColumns.remove(column);
		else
			_disabledColumns.add(column);
		// rows updated, not data changed, so that the table keeps its selection
		if( getRowCount() > 0 )
			fireTableRowsUpdated(0, getRowCount() - 1);
	}

	@Override
	public void setRowEnabled(boolean state, int row)
	{
		if( state )
			_disabledRows.remove(row);
		else
			_disabledRows.add(row);
		fireTableRowsUpdated(row, row);
	}

	@Override
	public void setCellEnabled(boolean state, int row, int col)
	{
		if( state )
			_disabledCells.remove(cellKey(row, col));
		else
			_disabledCells.add(cellKey(row, col));
	}

	@Override
	public void resetRowEnabled()
	{
		_disabledRows.clear();
		fireTableDataChanged();
	}

	private static long cellKey(int row, int col)
	{
		return ((long)row << 32) | (col & 0xffffffffL);
	}

	@Override
	public void addColumn(String columnName)
	{
		addColumn(columnName, null);
	}

	@Override
	public void addColumn(String colName, Vector columnData)
	{
		String[] names = new String[getColumnCount() + 1];
		if( m_columnNames != null )
			System.arraycopy(m_columnNames, 0, names, 0, m_columnNames.length);
		names[names.length - 1] = colName;
		m_columnNames = names;
		fireTableStructureChanged();
		if( columnData != null )
		{
			for( int row = 0; row < Math.min(getRowCount(), columnData.size()); row++ )
				setValueAt(columnData.get(row), row, names.length - 1);
		}
	}

	@Override
	public void setColumnNames(String[] articuLate)
	{
		m_columnNames = articuLate;
		fireTableStructureChanged();
	}

	@Override
	public void setColumnNames(Vector articuLate)
	{
		setColumnNames((String[])articuLate.stream().map(String::valueOf).toArray(String[]::new));
	}

	@Override
	public Vector getDataVector()
	{
		Vector data = new Vector(getRowCount());
		for( int row = 0; row < getRowCount(); row++ )
			data.add(getRow(row));
		return data;
	}

	@Override
	public Vector getRow(int target)
	{
		Vector row = new Vector(getColumnCount());
		for( int col = 0; col < getColumnCount(); col++ )
			row.add(getValueAt(target, col));
		return row;
	}

	@Override
	public void addRow(Vector rowData)
	{
		insertRow(getRowCount(), rowData);
	}

	/**
	 * A model that holds no rows of its own cannot take new ones: this default leaves it
	 * unchanged, and models that keep rows override it.
	 */
	@Override
	public void insertRow(int startAt, Vector rowData)
	{
	}

	@Override
	public void insertRows(int startAt, int rows, Vector rowData)
	{
		for( int i = 0; i < rows; i++ )
			insertRow(startAt + i, rowData);
	}

	/**
	 * See insertRow: a model that holds no rows of its own is left unchanged.
	 */
	@Override
	public void deleteRow(int target)
	{
	}

	@Override
	public void clearAll()
	{
		for( int row = 0; row < getRowCount(); row++ )
			for( int col = 0; col < getColumnCount(); col++ )
				setValueAt("", row, col);
		fireTableDataChanged();
	}

	@Override
	public int getColumnParameter(int column)
	{
		if( _columnParameters == null || column < 0 || column >= _columnParameters.length )
			return UNDEF_COLUMN_PARAM_ID;
		return _columnParameters[column];
	}

	@Override
	public void setColumnParameters(int[] parameters)
	{
		_columnParameters = parameters;
	}

	@Override
	public int getUnitSystem()
	{
		return _unitSystem;
	}

	/**
	 * @param unitSystem the unit system in which the model's values are held
	 */
	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	@Override
	public int getGmtOffset()
	{
		return _gmtOffset;
	}

	@Override
	public void setDisplayUnitsSystem(int unitSystem)
	{
		_displayUnitSystem = unitSystem;
		fireTableDataChanged();
	}

	/**
	 * @return the unit system in which the values are shown and edited
	 */
	public int getDisplayUnitSystem()
	{
		return _displayUnitSystem;
	}
}
