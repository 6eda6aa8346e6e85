package rma.swing.table;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection model for non-contiguous table selection
 * (package private, not intended to be used by users)
 *
 */
final class CellSelectionSet
{
	/**
	 * Kept in the order of first addition, with no two entries at the same row and column. Lookups
	 * scan the list linearly.
	 */
	private final List<CellLocation> cells = new ArrayList<>();

	/**
	 * Adds a {@link CellLocation} to this model, given the row and column.
	 * @param row row index
	 * @param col column index
	 */
	public void add(int row, int col)
	{
		// Adding a cell that is already selected does nothing, and its original position in the
		// order is kept.
		if( !contains(row, col) )
		{
    			cells.add( new CellLocation(row, col, null) );
		}
	}

	/**
	 * Removes a {@link CellLocation} from this model, given the row and column.
	 * @param row row index
	 * @param col column index
	 */
	public void remove(int row, int col)
	{
		// Matching uses CellLocation.equals(Object), which ignores the data. Removing a cell that
		// is absent does nothing.
		cells.remove( new CellLocation(row, col, null) );
	}

	/**
	 * Returns a {@link CellLocation} in this model, given the row and column.
	 * @param row row index
	 * @param col column index
	 * @return a {@link CellLocation} if found, null otherwise
	 */
	public CellLocation getCellAt(int row, int col)
	{
		// Returns null when no cell is at that row and column.
		return cells.stream()
			.filter(cell -> matchesLocation(row, col, cell))
			.findFirst()
			.orElse(null);
	}

	/**
	 * Returns a list of {@link CellLocation}s that is in this model.
	 * @return a list of {@link CellLocation}s in this model
	 */
	public List<CellLocation> getCells()
	{
      // This returns the live list, so changes made by the caller change the selection. Modifying
      // it while iterating throws ConcurrentModificationException.
      return cells;
	}

	/**
	 * Checks if one or less cell is selected in this model.
	 * @return true if one or less cell is selected, false otherwise
	 */
	public boolean containsOneOrLess()
	{
		// Also true when the set is empty.
		return cells.size() <= 1;
	}

	/**
	 * Checks if this model contains the {@link CellLocation}, given the row and column.
	 * @param row row index
	 * @param col column index
	 * @return true if this model contains a cell, given the row and column, false otherwise
	 */
	public boolean contains(int row, int col)
	{
		for (CellLocation cell : cells)
		{
			if (cell.equals(row, col))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears the selection model.
	 */
	public void clear()
	{
		cells.clear();
	}
    
    private static boolean matchesLocation(int row, int col, CellLocation cell)
    {
        return cell.equals(row, col);
    }

}
