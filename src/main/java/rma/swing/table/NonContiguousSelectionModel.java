package rma.swing.table;

/**
 * Model for non-contiguous table selection.
 */
public class NonContiguousSelectionModel
{
    private final CellSelectionSet selection = new CellSelectionSet();

    public void add(int row, int col)
    {
        selection.add(row, col);
    }

    public void remove(int row, int col)
    {
        selection.remove(row, col);
    }

    public boolean contains(int row, int col)
    {
        return selection.contains(row, col);
    }

    /**
     * Get the row index of every selected cell, in selection order.
     * @return an array of selected row indices. Return an empty array if there is
     * no selected rows.
     */
    public int [] getSelectedRows()
    {
        // The row and column arrays are parallel: entry i of each belongs to the same cell. For
        // example, cells (1,2) and (1,5) give rows [1,1] and columns [2,5].
        return selection.getCells().stream().mapToInt(NonContiguousSelectionModel::rowOf).toArray();
    }

    /**
     * Get the column index of every selected cell, in selection order.
     * @return an array of selected column indices. Return an empty array if there is
     * no selected columns.
     */
    public int [] getSelectedColumns()
    {
        return selection.getCells().stream().mapToInt(NonContiguousSelectionModel::columnOf).toArray();
    }

    public void clear()
    {
        selection.clear();
    }

    private static int columnOf(CellLocation it)
    {
        return it.getCol();
    }

    private static int rowOf(CellLocation it)
    {
        return it.getRow();
    }
}
