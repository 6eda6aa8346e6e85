package rma.swing.table;

import java.util.Vector;

import javax.swing.table.TableModel;

/**
 *  Table model whose rows, columns and cells can be made editable or not,
 *  and whose columns can be tied to parameter ids.
 *  A column without a parameter id reports UNDEF_COLUMN_PARAM_ID, which is -1.
 */
public interface RmaTableModelInterface extends TableModel
{
	/**
	 * Returned by getColumnParameter for a column with no parameter id, so no real parameter id
	 * may be -1. This is not the same marker as the Integer.MIN_VALUE that
	 * RmaCellEditorTextDelegate uses for an unset parameter, and the two are not interchangeable.
	 * setCellEnabled does nothing unless an implementation overrides it, so per-cell editability
	 * works only in models that provide it. A column data vector shorter than the row count is
	 * truncated, and extra elements are ignored. getDataVector returns copies of the rows, so
	 * changes to it do not reach the model.
	 */
	public static final int UNDEF_COLUMN_PARAM_ID = -1;

	/**
	 * Set the children of this column to be editable or not.
	 *
	 * @param state true to make column editable, false to make column not editable.
	 * @param column the column to be toggled.
	 */
	public void setColEnabled(boolean state, int column);

	/**
	 * Set the children of this row to be editable or not.
	 *
	 * @param state true to make column editable, false to make columns not editable.
	 * @param row the row to be toggled.
	 */
	public void setRowEnabled(boolean state, int row);

	/**
	 * Set a cell to be editable or not. Does nothing by default.
	 *
	 * @param state true to make the cell editable, false to make it not editable.
	 * @param row the row of the cell.
	 * @param col the column of the cell.
	 */
	public default void setCellEnabled(boolean state, int row, int col)
	{
	}

	/**
	 * Reset toggle state for all rows to default state.
	 */
	public void resetRowEnabled();

	/**
	 * Appends a column to the end of the existing table.
	 *
	 * @param columnName name of the column.
	 */
	public void addColumn(String columnName);

	/**
	 * Appends a column (with name and data given) to the end of the existing table.
	 * If the number of elements in the data vector is less than the count of
	 * rows, the column data is truncated. If more, the rest are disregarded.
	 *
	 * @param colName name of the column.
	 * @param columnData the data of the column.
	 */
	public void addColumn(String colName, Vector columnData);

	/**
	 * Returns a vector that contains the table's data values.
	 * The vectors contained in the outer vector are
	 * copies of the table's rows, ordered in increasing row index order.
	 *
	 * @return The table values.
	 */
	public Vector getDataVector();


	/**
	 * Adds a new row to the table using the elements of rowData as its values.
	 *
	 * @param rowData an array of rowData values for the new row.
	 */
	public void addRow(Vector rowData);

	/**
	 * Inserts a Vector of cells as a new table row at a given row / row index.
	 *
	 * @param startAt where to put the new row
	 * @param rowData what to put in the row.
	 */
	public void insertRow(int startAt, Vector rowData);

	/**
	 * Insert one or more rows of text into the table.
	 * 'rows' specifies the number of new rows and 'startAt'
	 * indicates where the first row will be placed.
	 *
	 * @param startAt where to put the new row.
	 * @param rows the number of new rows.
	 * @param rowData what to put in the row.
	 */
	public void insertRows(int startAt, int rows, Vector rowData);

	/**
	 * Change the class type which can increase functionality of a cell.
	 *
	 * @param index the column which to change.
	 * @param in_class the new class type for the column.
	 */
	public void setColumnClass(int index, Class in_class);

	/**
	 * Set all the table's elements to "" and broadcast an update of the entire table.
	 */
	public void clearAll();

	/**
	 * Remove an unwanted row from the table.
	 *
	 * @param target the row to remove from the table.
	 */
	public void deleteRow(int target);

	/**
	 * Get the row's elements.
	 *
	 * @param target the row to get.
	 * @return an array of the values in the row.
	 */
	public Vector getRow(int target);

	/**
	 * Set new column names for the column headers of the table.
	 *
	 * @param articuLate the array of new names for the table's column headers.
	 */
	public void setColumnNames(String [] articuLate);

	/**
	 * Set new column names for the column headers of the table.
	 *
	 * @param articuLate the vector of new names for the table's column headers.
	 */
	public void setColumnNames(Vector articuLate);

	/**
   * Get the DB parameter ID for a column index.
   *
   * @param column the column index
   * @return the DB parameter ID or <strong>UNDEF_COLUMN_PARAM_ID</strong>
   * if the column has not defined its parameter id
   */
  public int getColumnParameter(int column);

	/**
	 *	Set the DB parameter ID for each column.
	 *	<p>
	 *
	 * @param parameters an array of the Parameter IDs.
	 */
	public void setColumnParameters(int [] parameters);

	/**
	 * Get the underlying unit system.
	 *
	 * @return the unit system for the data.
	 */
	public int getUnitSystem();

	/**
	 * Get the GMT offset.
	 *
	 * @return the GMT offset for the data.
	 */
	public int getGmtOffset();

	/**
	 * Set the display units system.
	 *
	 * @param unitSystem the units system for displaying the data stored this model.
	 */
	public void setDisplayUnitsSystem( int unitSystem );
}
