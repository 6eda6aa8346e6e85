package hec.io;

import java.util.Vector;

/**
 * the grid cells belonging to a basin
 */
public class GridCellFileEntry
{
    /**
     * Cells are kept in the order they were added.
     */
    private String _basinName;
    private Vector<GridCell> _cells = new Vector<GridCell>();
    private transient GridCell _currentGridCell;
    
    public GridCellFileEntry(String basinName)
    {
        _basinName = basinName;
    }
    
    public String getBasinName()
    {
        return _basinName;
    }
    
    public void add(int x, int y, double travel, double area)
    {
        GridCell c = new GridCell();
        c.x = x;
        c.y = y;
        c.travel = travel;
        c.area = area;
        _cells.add(c);
    }
    
    /**
     * returns a new, empty GridCell; it is added to the entry with add(GridCell)
     */
    public GridCell newGridCell()
    {
        return new GridCell();
    }
    
    public void add(GridCell c)
    {
        // A null cell is ignored.
        if(c!=null)
        {
            _cells.add(c);
        }
    }
    
    /**
     * Returns the live Vector, so any change to it changes this entry.
     */
    public Vector<GridCell> getCells()
    {
        return _cells;
    }
  
    /**
     * the basin name followed by one line per grid cell
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer(_basinName);
        buf.append("\n");
        for(int i=0; i<_cells.size(); i++)
        {
            // class has a toString
            buf.append(_cells.get(i).toString());
        }
        return buf.toString();
    }
    
    public class GridCell
    {
        public int x;
        public int y;
        public double travel;
        public double area;
        
        /**
         * the string representation of this grid cell
         */
        @Override
        public String toString()
        {
            return "x="+x+" y="+y+" travel="+travel+" area="+area+"\n";
        }
    }
}
