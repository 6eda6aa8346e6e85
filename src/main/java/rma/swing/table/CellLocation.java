package rma.swing.table;

/**
 * A table cell's row, column, and data object if needed. 
 */
public class CellLocation
{
  int row, col;
  /**
   * The data is ignored by equals(Object) and hashCode(), so two locations that differ only in
   * data are equal.
   */
  Object data;

  /**
   * Create a table cell with the given row, column, and data.
   * @param row the row of the cell
   * @param col the column of the cell
   * @param data the data of the cell if needed
   */
  public CellLocation( int row, int col, Object data )
  {
    this.row = row;
    this.col = col;
    this.data= data;
  }
  /**
   * Set the row of the table cell.
   * @param row the row of the cell
   */
  public void setRow( int row ) { this.row = row; }
  /**
   * Set the column of the table cell.
   * @param col the column of the cell
   */
  public void setCol( int col ) { this.col = col; }
  /**
   * Set the data object of the table cell if needed.
   * @param data the data of the cell
   */
  public void setData( Object data ) { this.data = data; }

  /**
   * Get the row of the table cell.
   * @return the row of the cell
   */  
  public int getRow() { return row; }
  /**
   * Get the column of the table cell.
   * @return the column of the cell
   */  
  public int getCol() { return col; }
  /**
   * Get the data object of the table cell if needed.
   * @return the data of the cell
   */  
  public Object getData() { return data; }

	/**
	 * Check if both the row and column of the cell are equal to the given row and column.
	 * @param row row to check
	 * @param col column to check
	 * @return true if both the row and column are equal, false otherwise
	 */
  public boolean equals( int row, int col )
  {
    // This is an overload, not an override; it compares only the row and the column.
    if( this.row == row && col == this.col )
      return true;
    else
      return false;
  }

	/** 
	 * Returns true if and only if the argument is a CellLocation and both the 
	 * row and column are equal. 
	 */
	@Override
	public boolean equals(Object o) 
	{
      if (this == o) return true;
      // Because getClass() is compared, an instance of a subclass never equals a plain
      // CellLocation.
      if (o == null || getClass() != o.getClass()) return false;

      CellLocation that = (CellLocation) o;

      if (row != that.row) return false;
      if (col != that.col) return false;

      return true;
    }
	@Override
	public int hashCode() 
	{
		// Example: row 2, col 3 gives 31*2+3 = 65. The setters change this value, so a location
		// changed while it sits in a hash-based collection can no longer be found there.
		int result = row;
		result = 31 * result + col;
		return result;
	}
    
    /**
     * Creates string representation of this object containing the row and
     * column.
     * @return string representation of this object
     */
    @Override
    public String toString()
    {
       // The text includes the data, even though equality ignores it.
       return "CellLocation: row=" + row + " col=" + col + " data=" + data;
    }
}
