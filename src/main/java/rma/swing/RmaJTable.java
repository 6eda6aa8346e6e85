package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import hec.data.ParamInt;

import rma.swing.table.BooleanRenderer;
import rma.swing.table.MultiLineHeaderRenderer;
import rma.swing.table.PrintPropertiesDlg;
import rma.swing.table.RmaCellEditor;
import rma.swing.table.RmaJTableFillDialog;
import rma.swing.table.RmaRowHeaderRenderer;
import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAConst;

/**
 * A JTable over an RmaTableModelInterface model (an RmaTableModel unless another is set), with
 * its own scroll pane, row appending and deleting, multi-line headers, a row header, cell editors
 * by column, and a popup menu to insert, append and delete rows, clear, fill and print.
 */
public class RmaJTable extends JTable implements EditableComponent
{
	private final Component _parent;
	private JScrollPane _scrollPane;
	private boolean _editable = true;
	private boolean _popupEnabled = true;
	private boolean _addRemoveEnabled = true;
	private boolean _processKeyEvents = true;
	private boolean _autoRowHeaders;
	private int _minScrollWidth;
	private final Map<Integer, Color> _rowBackgrounds = new HashMap<>();
	private Color _rowForeground;
	private RmaCellEditor _integerEditor;
	protected JPopupMenu _popup;
	private JMenuItem _insertItem, _appendItem, _deleteItem;
	private JTable _rowHeaderTable;

	public RmaJTable()
	{
		this(null, new Object[0]);
	}

	public RmaJTable(Component parent)
	{
		this(parent, new Object[0]);
	}

	/**
	 * @param parent the component over which the table's dialogs are placed
	 * @param columnHeaders the column names
	 */
	public RmaJTable(Component parent, Object[] columnHeaders)
	{
		super(new RmaTableModel(toNames(columnHeaders), null, null));
		_parent = parent;
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
	}

	private static String[] toNames(Object[] headers)
	{
		String[] names = new String[headers == null ? 0 : headers.length];
		for( int i = 0; i < names.length; i++ )
			names[i] = headers[i] == null ? "" : headers[i].toString();
		return names;
	}

	/**
	 * @return the scroll pane that shows this table, made on the first call
	 */
	public JScrollPane getScrollPane()
	{
		if( _scrollPane == null )
			_scrollPane = new JScrollPane(this);
		return _scrollPane;
	}

	private RmaTableModelInterface getRmaModel()
	{
		return (RmaTableModelInterface)getModel();
	}

//-----------------------------------------------------------------------------
// Rows and cells
//-----------------------------------------------------------------------------

	/**
	 * Appends a row at the end of the table.
	 */
	public void appendRow(Vector row)
	{
		getRmaModel().addRow(row);
	}

	/**
	 * Removes every row of the table.
	 */
	public void deleteCells()
	{
		commitEdit(false);
		RmaTableModelInterface model = getRmaModel();
		for( int row = model.getRowCount() - 1; row >= 0; row-- )
			model.deleteRow(row);
	}

	/**
	 * Sets every cell of the table to "", keeping the rows.
	 */
	public void clearCells()
	{
		commitEdit(false);
		TableModel model = getModel();
		for( int row = 0; row < model.getRowCount(); row++ )
			for( int col = 0; col < model.getColumnCount(); col++ )
				model.setValueAt("", row, col);
	}

	/**
	 * Replaces the rows of the table with the given ones.
	 * @param rows a Vector of row Vectors
	 */
	public void setCells(Vector rows)
	{
		deleteCells();
		for( Object row : rows )
			appendRow((Vector)row);
	}

	public Object getCell(int row, int col)
	{
		return getValueAt(row, col);
	}

	private void insertRowAtSelection()
	{
		int row = getSelectedRow();
		getRmaModel().insertRow(row < 0 ? 0 : row, new Vector());
	}

	private void deleteSelectedRows()
	{
		commitEdit(false);
		int[] rows = getSelectedRows();
		for( int i = rows.length - 1; i >= 0; i-- )
			getRmaModel().deleteRow(rows[i]);
	}

	/**
	 * Ends an edit in progress.
	 * @param commit true to keep the edited value, false to drop it
	 */
	public void commitEdit(boolean commit)
	{
		if( isEditing() )
		{
			if( commit )
				getCellEditor().stopCellEditing();
			else
				getCellEditor().cancelCellEditing();
		}
	}

	/**
	 * Selects a cell and scrolls to it, as a click on it would.
	 */
	public void updateSelection(int row, int col, boolean toggle, boolean extend)
	{
		changeSelection(row, col, toggle, extend);
	}

//-----------------------------------------------------------------------------
// Editing
//-----------------------------------------------------------------------------

	public void setEditable(boolean editable)
	{
		_editable = editable;
	}

	@Override
	public void setIsEditable(boolean editable)
	{
		setEditable(editable);
	}

	public boolean isEditable()
	{
		return _editable;
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return _editable && super.isCellEditable(row, col);
	}

	/**
	 * Whether the event may start an edit of the cell; subclasses narrow this.
	 */
	public boolean isCellEditable(EventObject e, int row, int col)
	{
		return isCellEditable(row, col);
	}

	@Override
	public boolean editCellAt(int row, int col, EventObject e)
	{
		if( !isCellEditable(e, row, col) )
			return false;
		return super.editCellAt(row, col, e);
	}

	/**
	 * Enables or disables the editing of a column.
	 */
	public void setColumnEnabled(boolean state, int col)
	{
		getRmaModel().setColEnabled(state, col);
	}

	/**
	 * Cells holding a whole-number parameter value are edited in the model's display units.
	 */
	@Override
	public TableCellEditor getCellEditor(int row, int col)
	{
		TableColumn column = getColumnModel().getColumn(col);
		if( column.getCellEditor() == null && getValueAt(row, col) instanceof ParamInt )
		{
			if( _integerEditor == null )
				_integerEditor = new RmaCellEditor(new RmaJIntegerField());
			return _integerEditor;
		}
		return super.getCellEditor(row, col);
	}

	public void setCheckBoxCellEditor(int col)
	{
		RmaJCheckBox checkBox = new RmaJCheckBox();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		TableColumn column = getColumnModel().getColumn(col);
		column.setCellEditor(new DefaultCellEditor(checkBox));
		column.setCellRenderer(new BooleanRenderer(true));
	}

	public void setDoubleCellEditor(int col)
	{
		setDoubleCellEditor(col, false);
	}

	/**
	 * Edits a column as numbers; the edited value is a Double, or "" when the field is empty.
	 * @param allowNegative false to keep the values at zero or above
	 */
	public void setDoubleCellEditor(int col, boolean allowNegative)
	{
		final RmaJDecimalField field = new RmaJDecimalField();
		if( !allowNegative )
			field.setMinValue(0);
		getColumnModel().getColumn(col).setCellEditor(new DefaultCellEditor(field)
		{
			@Override
			public Object getCellEditorValue()
			{
				double value = field.getValue();
				if( field.getText().trim().isEmpty() || value == RMAConst.UNDEF_DOUBLE )
					return "";
				return value;
			}
		});
	}

	public JComboBox setComboBoxEditor(int col, Object[] items)
	{
		return setComboBoxEditor(col, items, false);
	}

	/**
	 * Edits a column by choosing from a combo box.
	 * @param editable whether a value not in the list may be typed
	 * @return the combo box
	 */
	public JComboBox setComboBoxEditor(int col, Object[] items, boolean editable)
	{
		JComboBox combo = new JComboBox(items);
		combo.setEditable(editable);
		getColumnModel().getColumn(col).setCellEditor(new DefaultCellEditor(combo));
		return combo;
	}

	/**
	 * Edits a column with a button showing the cell's text.
	 * @return the button, to which the caller adds its action
	 */
	public JButton setButtonCellEditor(int col)
	{
		JButton button = new JButton();
		getColumnModel().getColumn(col).setCellEditor(new RmaCellEditor(button));
		return button;
	}

//-----------------------------------------------------------------------------
// Look
//-----------------------------------------------------------------------------

	public void setColumnWidths(int... widths)
	{
		for( int i = 0; widths != null && i < widths.length && i < getColumnCount(); i++ )
			setColumnWidth(i, widths[i]);
	}

	public void setColumnWidth(int col, int width)
	{
		TableColumn column = getColumnModel().getColumn(col);
		column.setPreferredWidth(width);
		column.setWidth(width);
	}

	/**
	 * Shows the column names on several lines, split at the renderer's separator token.
	 * @return the header renderer, on which the token can be set
	 */
	public MultiLineHeaderRenderer setMlHeaderRenderer()
	{
		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
		for( int col = 0; col < getColumnModel().getColumnCount(); col++ )
			getColumnModel().getColumn(col).setHeaderRenderer(renderer);
		getTableHeader().setDefaultRenderer(renderer);
		return renderer;
	}

	public void setHorizontalAlignment(int align, int col)
	{
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(align);
		getColumnModel().getColumn(col).setCellRenderer(renderer);
	}

	/**
	 * Gives every column the table's renderer for the class of its values.
	 */
	public void setCellRenderer()
	{
		for( int col = 0; col < getColumnCount(); col++ )
			getColumnModel().getColumn(col).setCellRenderer(getDefaultRenderer(getColumnClass(col)));
	}

	public void setRowBackground(int row, Color color)
	{
		_rowBackgrounds.put(row, color);
		repaint();
	}

	/**
	 * The text colour of a row; subclasses colour rows by their content.
	 */
	public Color getRowForeground(int row)
	{
		return getForeground();
	}

	public Color getRowForeground(int row, int col)
	{
		return getRowForeground(row);
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int col)
	{
		// The default renderer keeps a colour set on it as its unselected colour, so drop a row's colours.
		if( renderer instanceof DefaultTableCellRenderer
			&& _rowBackgrounds.containsValue(((DefaultTableCellRenderer)renderer).getBackground()) )
			((DefaultTableCellRenderer)renderer).setBackground(null);
		if( renderer instanceof DefaultTableCellRenderer && ((DefaultTableCellRenderer)renderer).getForeground() == _rowForeground )
			((DefaultTableCellRenderer)renderer).setForeground(null);
		Component c = super.prepareRenderer(renderer, row, col);
		if( !isCellSelected(row, col) )
		{
			// Only a row colour differing from the table's replaces the colour the renderer chose.
			Color fg = getRowForeground(row, col);
			if( fg != null && !fg.equals(getForeground()) )
				c.setForeground(_rowForeground = fg);
			Color bg = _rowBackgrounds.get(row);
			if( bg != null )
				c.setBackground(bg);
		}
		return c;
	}

	public boolean getAutoRowHeaders()
	{
		return _autoRowHeaders;
	}

	public void setAutoRowHeaders(boolean autoRowHeaders)
	{
		_autoRowHeaders = autoRowHeaders;
	}

	/**
	 * Shows a row header at the left of the scroll pane, built from names and data.
	 */
	public JTable setViewportRowHeader(String[] headers, Object[][] data, TableCellRenderer renderer,
		int[][] disabledCells, int width)
	{
		return setViewportRowHeader(new RmaTableModel(headers, data, new boolean[headers.length]),
			renderer, disabledCells, width);
	}

	/**
	 * Shows a row header at the left of the scroll pane. Its rows are selected with the table's.
	 * @param model the header's rows, one per table row
	 * @param renderer draws the header cells in the header's look; null for the default
	 * @param disabledCells {row, column} pairs of header cells that cannot be edited; may be null
	 * @param width the width of the row header
	 * @return the row header table
	 */
	public JTable setViewportRowHeader(TableModel model, TableCellRenderer renderer, int[][] disabledCells,
		int width)
	{
		_rowHeaderTable = new JTable(model);
		_rowHeaderTable.setSelectionModel(getSelectionModel());
		_rowHeaderTable.setRowHeight(getRowHeight());
		TableCellRenderer delegate = renderer != null ? renderer : _rowHeaderTable.getDefaultRenderer(Object.class);
		_rowHeaderTable.setDefaultRenderer(Object.class, new RmaRowHeaderRenderer(delegate));
		if( disabledCells != null && model instanceof RmaTableModelInterface )
		{
			for( int[] cell : disabledCells )
				((RmaTableModelInterface)model).setCellEnabled(false, cell[0], cell[1]);
		}
		_rowHeaderTable.getTableHeader().setReorderingAllowed(false);
		_rowHeaderTable.getTableHeader().setDefaultRenderer(getTableHeader().getDefaultRenderer());
		_rowHeaderTable.setPreferredScrollableViewportSize(new Dimension(width, 0));
		for( int col = 0; col < model.getColumnCount(); col++ )
			_rowHeaderTable.getColumnModel().getColumn(col).setPreferredWidth(width / model.getColumnCount());
		JScrollPane scrollPane = getScrollPane();
		scrollPane.setRowHeaderView(_rowHeaderTable);
		scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, _rowHeaderTable.getTableHeader());
		return _rowHeaderTable;
	}

	/**
	 * Below this width of the viewport the columns stop shrinking and a horizontal scroll bar
	 * appears.
	 */
	public void setMinimumHorizontalScrollBarSize(int width)
	{
		_minScrollWidth = width;
		revalidate();
	}

	/**
	 * Called before each layout; subclasses set the minimum scroll width here from the columns.
	 * The table itself keeps the width last set, so here there is nothing to check.
	 */
	protected void checkMinimumSize()
	{
	}

	@Override
	public void doLayout()
	{
		checkMinimumSize();
		super.doLayout();
	}

	@Override
	public boolean getScrollableTracksViewportWidth()
	{
		if( _minScrollWidth > 0 && getParent() instanceof JViewport
			&& getParent().getWidth() < _minScrollWidth )
			return false;
		return super.getScrollableTracksViewportWidth();
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		d.width = Math.max(d.width, _minScrollWidth);
		return d;
	}

	public void setProcessKeyEvents(boolean process)
	{
		_processKeyEvents = process;
	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
	{
		return _processKeyEvents && super.processKeyBinding(ks, e, condition, pressed);
	}

//-----------------------------------------------------------------------------
// Popup menu, fill and print
//-----------------------------------------------------------------------------

	public void setPopupMenuEnabled(boolean enabled)
	{
		_popupEnabled = enabled;
	}

	/**
	 * Enables the popup's items that insert, append and delete rows.
	 */
	public void setAddRemoveEnabled(boolean enabled)
	{
		_addRemoveEnabled = enabled;
	}

	/**
	 * Builds the popup menu; subclasses may remove items after calling this.
	 */
	protected void buildPopup()
	{
		_popup = new JPopupMenu();
		_insertItem = _popup.add("Insert Row");
		_insertItem.addActionListener(e -> insertRowAtSelection());
		_appendItem = _popup.add("Append Row");
		_appendItem.addActionListener(e -> appendRow(new Vector()));
		_deleteItem = _popup.add("Delete Rows");
		_deleteItem.addActionListener(e -> deleteSelectedRows());
		_popup.addSeparator();
		_popup.add("Clear").addActionListener(e -> clearCells());
		_popup.add("Fill...").addActionListener(e -> showFillDialog());
		_popup.addSeparator();
		_popup.add("Print...").addActionListener(e -> printTable());
	}

	public void removePopupMenuInsertAppendOnly()
	{
		if( _popup == null )
			buildPopup();
		_popup.remove(_insertItem);
		_popup.remove(_appendItem);
	}

	public void removePopupMenuRowEditingOptions()
	{
		removePopupMenuInsertAppendOnly();
		_popup.remove(_deleteItem);
	}

	private void showPopup(MouseEvent e)
	{
		if( !e.isPopupTrigger() || !_popupEnabled || !isEnabled() )
			return;
		if( _popup == null )
			buildPopup();
		boolean rowsEditable = _editable && _addRemoveEnabled;
		_insertItem.setEnabled(rowsEditable);
		_appendItem.setEnabled(rowsEditable);
		_deleteItem.setEnabled(rowsEditable);
		_popup.show(this, e.getX(), e.getY());
	}

	/**
	 * Opens the fill dialog over the selected cells.
	 */
	public void showFillDialog()
	{
		RmaJTableFillDialog dlg = new RmaJTableFillDialog(this);
		dlg.setLocationRelativeTo(_parent != null ? _parent : this);
		dlg.setVisible(true);
	}

	/**
	 * Asks for the print properties, then prints the table.
	 */
	public void printTable()
	{
		PrintPropertiesDlg dlg = new PrintPropertiesDlg(this);
		dlg.setLocationRelativeTo(_parent != null ? _parent : this);
		dlg.setVisible(true);
		if( dlg.isCanceled() )
			return;
		try
		{
			print(dlg.getPrintMode(), dlg.getHeaderFormat(), dlg.getFooterFormat());
		}
		catch( PrinterException ex )
		{
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
		}
	}
}
