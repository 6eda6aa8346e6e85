/*
 * Backs a two-column table of BandedColor rows, a color and a "%" distance. A replaceable
 * comparator keeps the rows sorted, by default by ascending distance with missing distances last.
 * Column indices map to the Column enum; an index with no column gives an empty name, the String
 * class, a null value and no editing. An edit goes through setValueAt, updateValue, assignValue
 * (which checks editability) and storeValue. The rows are then re-sorted and the whole table is
 * reported changed.
 */
package hec.gfx2d.swing.charts.color;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

class ColorTableModel extends AbstractRmaTableModel {
    /**
     * Rows in display order; getColors hands out this list itself, so changes made through it
     * bypass sorting and table events.
     */
    private final List<BandedColor> _colors = new ArrayList<>() ;
    /**
     * When false, only the color column accepts edits.
     */
    private boolean _distEditable = true ;
    private Comparator<BandedColor> _comparator =ColorTableModel::compareByDist;

    /**
     * The new order takes effect at the next setColors, addColor or cell edit; current rows are
     * not re-sorted here.
     */
    public void setComparator(Comparator<BandedColor> comparator){
        _comparator = comparator;
    }

    void setColors(List<BandedColor> colors) {
        _colors.clear();
        // Copies the objects, so cell edits leave the caller's BandedColor instances as they were.
        colors.forEach(color -> _colors.add(new BandedColor(color.getColor(), color.getDist()))) ;
        sortColors();
        fireTableDataChanged();
    }

    private void sortColors() {
        _colors.sort(_comparator);
    }


    /**
     * Keeps the given instance rather than a copy, so a later cell edit also changes the caller's
     * object.
     */
    void addColor(BandedColor color) {
        _colors.add(color) ;
        sortColors();
        fireTableDataChanged();
    }

    /**
     * BandedColor does not override equals, so the lookup finds only this exact instance. Removal
     * keeps the remaining rows in order, so no re-sort is needed.
     */
    void removeColor(BandedColor color) {
        int row = _colors.indexOf(color) ;
        _colors.remove(color) ;
        fireTableRowsDeleted(row, row);
    }

    List<BandedColor> getColors() {
        return _colors ;
    }

    @Override
    public String getColumnName(int col){
        return Column.columnNameAt(col) ;
    }

    BandedColor getColorAt(int row) {
        return _colors.get(row) ;
    }

    @Override
    public Class getColumnClass(int col) {
        return Column.columnClassAt(col) ;
    }

    @Override
    public int getColumnCount() {
        return Column.values().length ;
    }

    @Override
    public int getRowCount() {
        return _colors.size() ;
    }

    @Override
    public boolean isCellEditable(int row, int col){
        boolean cellEditable = false ;
        Optional<Column> column = Column.findColumn(col) ;
        if (column.isPresent()) {
            cellEditable = isColumnEditable(row, column.get());
        }
        return  cellEditable ;
    }

    boolean isColumnEditable(int row, Column column) {
        // && binds before ||, so the color column is always editable and the row is not consulted.
        return column == Column.COLOR_COL || column == Column.DIST_COL && _distEditable ;
    }

    /**
     * Sets if % is editable
     * @param isEditable true if editable and false otherwise
     */
    public void setDistEditable(boolean isEditable) {
        _distEditable = isEditable ;
    }

    @Override
    public Object getValueAt(int row, int col){
        Object cellValue = null ;
        Optional<Column> column = Column.findColumn(col) ;
        if (column.isPresent()) {
            cellValue = getValueFor(row, column.get()) ;
        }
        return  cellValue ;
    }

    Object getValueFor(int row, Column column) {
        return getCellValue(getColorAt(row), column);
    }

    private Object getCellValue(BandedColor color, Column column) {
        Object cellValue = null;
        switch (column) {
            case COLOR_COL -> cellValue = color.getColor();
            case DIST_COL -> cellValue = color.getDist();
        }
        return cellValue;
    }

    /**
     * Sets the value at the specified <code>row</code> and <code>col</code> to <code>value</code>.
     * @param aValue the value to set on <code>row</code> and <code>col</code>
     * @param row the row
     * @param col the column
     */
    @Override
    public void setValueAt(Object aValue, int row, int col) {
        Column.findColumn(col).ifPresent(c -> updateValue(aValue, row, c));
        // Re-sorting after an edit can move the edited row; changing a distance from 10 to 1 moves
        // that row above a row at 5.
        refresh();
    }

    void assignValue(Object aValue, int row, Column column) {
        // A non-editable cell ignores the value without any error.
        if (isColumnEditable(row, column)) {
            BandedColor bandedColor = getColorAt(row) ;
                storeValue(aValue, bandedColor, column);
        }
    }

    private void storeValue(Object aValue, BandedColor bandedColor, Column column) {
        switch (column) {
            case COLOR_COL -> {
                // A value that is not a Color leaves the current color unchanged.
                if (aValue instanceof Color) {
                    bandedColor.setColor((Color) aValue);
                }
            }
            case DIST_COL -> {
                Double dist = null ;
                // Text that parses to a value RMAConst treats as invalid leaves dist null, and any
                // value type other than String or Double also stores null, so the distance is
                // cleared rather than kept.
                if (aValue instanceof String) {
                    double d = RMAIO.parseDouble(aValue.toString()) ;
                    if (RMAConst.isValidValue(d)) {
                        dist = d ;
                    }
                }
                else if (aValue instanceof Double) {
                    dist = (Double)aValue ;
                }
                bandedColor.setDist(dist);
            }
        }
    }

    /**
     * Applies the setting to each current row through the base class.
     */
    public void setEnabled(boolean enabled) {
        for (int i = 0; i < getRowCount(); i++) {
            setRowEnabled(enabled, i);
        }
    }

    /**
     * refreshes table
     */
    private void refresh(){
        sortColors() ;
        fireTableDataChanged() ;
    }

    public boolean isValidForSave() {
        // An empty table is valid; a single row with no distance makes it invalid.
        return !_colors.stream().anyMatch(ColorTableModel::isDistMissing) ;
    }

    private static boolean isDistMissing(BandedColor color) {
        return color.getDist() == null;
    }

    /**
     * Maps table column indices to display names and value classes, finding each index by a linear
     * scan of the constants.
     */
    enum Column{
        COLOR_COL("Color", 0, Color.class),
        DIST_COL("%", 1, Float.class);

        private final String _displayName ;
        private final int _index ;
        private final Class _dataClass ;

        private Column(String displayName, int index, Class dataClass) {
            _displayName = displayName ;
            _index = index ;
            _dataClass = dataClass ;
        }

        @Override
        public final String toString() {
            return _displayName ;
        }

        final int getIndex() {
            return _index ;
        }
        final Class getDataClass() {
            return _dataClass ;
        }
        private static Optional<Column> findByIndex(int index) {
            Stream<Column> columnStream = Arrays.stream(values());
            return columnStream.filter(x -> matchesIndex(index, x)).findFirst();
        }

        private static String columnName(int index) {
            Stream<Column> columnStream = Arrays.stream(values());
            return columnStream.filter(x -> matchesIndexForName(index, x))
                    .map(Column::toString).findFirst().orElse("");
        }

        private static Class columnClass(int index) {
            Stream<Column> columnStream = Arrays.stream(values());
            return columnStream.filter(x -> matchesIndexForClass(index, x))
                    .map(Column::getDataClass).findFirst().orElse(String.class);
        }
        private static boolean matchesIndex(int index, Column column) {
            return column.getIndex() == index ;
        }
        private static boolean matchesIndexForName(int index, Column column) {
            return column.getIndex() == index ;
        }
        private static boolean matchesIndexForClass(int index, Column column) {
            return column.getIndex() == index ;
        }
        static String columnNameAt(int index) {
            return columnName(index);
        }
        static Class columnClassAt(int index) {
            return columnClass(index);
        }
        static Optional<Column> findColumn(int index) {
            return findByIndex(index) ;
        }
    }
    private void updateValue(Object aValue, int row, Column column) {
        assignValue(aValue, row, column);
    }

    /**
     * Orders ascending by distance and places null after every number; distances null, 5 and 2
     * sort to 2, 5, null.
     */
    private static int compareByDist(BandedColor color1, BandedColor color2) {
        Double dist1 = color1.getDist() ;
        Double dist2 = color2.getDist() ;
        int val = 0;
        if (dist1 == null && dist2 == null) {
            val = 0 ;
        } else if (dist1 == null) {
            val = 1 ;
        } else if (dist2 == null) {
            val = -1 ;
        } else {
            val = Double.compare(dist1, dist2);
        }
        return val ;
    }
}
