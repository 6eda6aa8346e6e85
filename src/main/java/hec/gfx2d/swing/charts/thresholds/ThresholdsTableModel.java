package hec.gfx2d.swing.charts.thresholds;

import hec.gfx2d.swing.charts.data.ThresholdLineStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import rma.swing.table.AbstractRmaTableModel;

/**
 * Models the data for the thresholds table.
 * Each row holds a single Threshold.
 */
class ThresholdsTableModel extends AbstractRmaTableModel {
    /** holds the thresholds shown as rows. */
    private List<Threshold> _thresholds = new ArrayList<>();

    /**
     * Sets a list of Thresholds to manipulate.
     *
     * @param newRows the rows to set.
     */
    void setThresholds(List<Threshold> newRows) {
        // Keeps copies, so edits reach the caller only through getThresholds.
        _thresholds = new ArrayList<>();
        newRows.forEach(threshold -> _thresholds.add(new Threshold(threshold)));
        fireTableDataChanged();
    }

    void addThreshold(Threshold threshold) {
        _thresholds.add(threshold);
        // The appended threshold is always the last row, even when an equal one already exists.
        int row = _thresholds.size() - 1;
        fireTableRowsInserted(row, row);
    }

    /**
     * Puts the new threshold at the old one's row. If the old one is absent, the new one is
     * appended and reported as an insert.
     */
    void replaceThreshold(Threshold oldThreshold, Threshold newThreshold) {
        if (!_thresholds.contains(oldThreshold)) {
            addThreshold(newThreshold);
        } else {
            int index = _thresholds.indexOf(oldThreshold);
            _thresholds.remove(oldThreshold);
            // After removal, index is at most the new size, so the new threshold returns to the
            // same row. For example, old at row 2 of 3 leaves size 2 and inserts at 2.
            if (index >= 0 && index <= _thresholds.size()) {
                _thresholds.add(index, newThreshold);
            }
            else {
                _thresholds.add(newThreshold);
            }

            fireTableRowsUpdated(index, index);
        }
    }

    void removeThreshold(Threshold threshold) {
        // The index is taken before removal so the event names the row that disappeared.
        int index = _thresholds.indexOf(threshold);
        _thresholds.remove(threshold);
        fireTableRowsDeleted(index, index);
    }

    /**
     * Gets the list of thresholds.
     *
     * @return this model's thresholds.
     */
    List<Threshold> getThresholds() {
        // The live list: callers see and change the rows directly, and such outside changes fire
        // no table event.
        return _thresholds;
    }

    /**
     * Returns the name of the column
     *
     * @param index the column to check
     * @return the column name.
     */
    @Override
    public String getColumnName(int index) {
        // Returns "" for an index with no Column.
        return ThresholdsTableModel.Column.getDisplayNameAt(index);
    }

    /**
     * Follows List.get, which throws IndexOutOfBoundsException for rows outside 0..size-1.
     */
    Threshold getThreshold(int row) {
        return _thresholds.get(row);
    }

    /**
     * Returns the Class of which objects in this column
     * are created as.
     *
     * @param col the column to get the class for
     * @return the class of objects used in that column
     */
    @Override
    public Class getColumnClass(int col) {
        // Unknown columns report String. Boolean for Visible gives check box rendering, and
        // ThresholdLineStyle selects the renderer registered in ThresholdsTable.
        return ThresholdsTableModel.Column.getDataClassAt(col);
    }

    /**
     * gets the Data Class for the specified column
     *
     * @param column the column to get the class of
     * @return the Class of object in the column.
     */
    Class getDataClass(ThresholdsTableModel.Column column) {
        return column.getDataClass();
    }

    /**
     * Returns the number of columns
     *
     * @return 5
     */
    @Override
    public int getColumnCount() {
        // Counts the enum constants, so Column indexes must run from 0 to n-1 without gaps for
        // every column to be reachable.
        return Column.values().length;
    }

    /**
     * Returns the number of rows
     *
     * @return the number of thresholds
     */
    @Override
    public int getRowCount() {
        return _thresholds.size();
    }

    /**
     * Tests for editability of a particular cell
     *
     * @param row the row of the cell to test for editability
     * @param col the column of the cell to test for editability
     * @return whether the cell is editable
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        // Column indexes not in the enum are never editable.
        boolean editable = false;
        Optional<ThresholdsTableModel.Column> column = Column.findColumn(col);
        if (column.isPresent()) {
            editable = isColumnEditable(row, column.get());
        }
        return editable;
    }

    /**
     * Test to see if the specified Column is editable in the
     * specified row. Only the Visible column is editable.
     *
     * @param row the row the column belongs to
     * @param col the column possibly non-editable
     * @return whether the column is editable
     */
    boolean isColumnEditable(int row, ThresholdsTableModel.Column col) {
        return col == ThresholdsTableModel.Column.VISIBLE_COL;
    }

    /**
     * gets the cellValue at row,col
     *
     * @param row the row of the cell to get as a value
     * @param col the column of the cell to get as a value
     * @return an Object representation of the cell
     */
    @Override
    public Object getValueAt(int row, int col) {
        // Null for column indexes not in the enum.
        Object value = null;
        Optional<ThresholdsTableModel.Column> column = Column.findColumn(col);
        if (column.isPresent()) {
            value = getCellValue(row, column.get());
        }
        return value;
    }

    Object getCellValue(int row, ThresholdsTableModel.Column column) {
        return readValue(getThreshold(row), column);
    }

    private Object readValue(Threshold threshold, ThresholdsTableModel.Column col) {
        Object value = null;
        switch (col) {
            case VISIBLE_COL:
                value = threshold.isVisible();
                break;
            case NAME_COL:
                value = threshold.getLabelFormat();
                break;
            case TYPE_COL:
                value = threshold.getType();
                break;
            case VALUE_COL:
                value = threshold.getValue();
                break;
            case LINE_COL:
                value = threshold.getLineProperties();
                break;
        }
        return value;
    }

    /**
     * applies the specified Object a cell
     *
     * @param value The Object in a cell format to apply to
     * the specified cell.
     * @param row the row of the cell to apply the Object to
     * @param col the column of the cell to apply the Object to
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        // Unknown column indexes are ignored.
        Column.findColumn(col).ifPresent(column -> applyCellValue(value, row, column));
    }

    void setCellValue(Object value, int row, ThresholdsTableModel.Column column) {
        // Only Visible writes through; values for the other columns are dropped.
        if (isColumnEditable(row, column)) {
            writeProperty(value, getThreshold(row), column);
        }
    }

    /**
     * sets the specified Threshold property
     * with the specified Object. This method finds the
     * appropriate Threshold property to modify
     * using the specified cell's column.
     *
     * @param value the Object
     * @param threshold the Threshold to set a property on
     * @param col the column from which to relate the property
     */
    private void writeProperty(Object value,
                               Threshold threshold,
                               ThresholdsTableModel.Column col) {
        switch (col) {
            case VISIBLE_COL:
                // The editor for this column is a check box, so the value is expected to be a
                // Boolean; anything else fails this cast.
                threshold.setVisible((Boolean) value);
                break;
        }
    }

    /**
     * Performs the write value processing for the specified
     * Object, row and Column.
     *
     * @param value the Object to be processed for this
     * table model
     * @param row the row of the cell to apply the object to
     * @param col the column of the cell to apply the object to.
     */
    private void applyCellValue(Object value,
                                int row,
                                ThresholdsTableModel.Column col) {
        // now write
        setCellValue(value, row, col);
    }

    /** identifies each column and returns it's display name. */
    enum Column {
        /**
         * Each index must be unique and equal the column's table position. Lookups take the first
         * constant whose index matches.
         */
        VISIBLE_COL("Visible", 0, Boolean.class),
        NAME_COL("Display Name", 1, String.class),
        TYPE_COL("Type", 2, Threshold.ThresholdType.class),
        VALUE_COL("Value", 3, Double.class),
        LINE_COL("Line Style", 4, ThresholdLineStyle.class);

        private final String _displayName;
        private final int _index;
        private final Class _dataClass;

        /**
         * Each Column knows a display name using toString()
         * as well as an index relative to the JTable used
         * to view it.
         *
         * @param name Name displayed in the table header
         * @param index the location the Column occupies relative to the JTable
         * @param dataClass the class of objects in the column
         */
        Column(String name, int index, Class dataClass) {
            _displayName = name;
            _index = index;
            _dataClass = dataClass;
        }

        /**
         * Returns the display name
         *
         * @return the display name
         */
        @Override
        public final String toString() {
            return _displayName;
        }

        /**
         * Returns the JTable index
         *
         * @return the java index
         */
        final int getIndex() {
            return _index;
        }

        /**
         * Returns the data class used to model a column.
         *
         * @return the Class
         */
        final Class getDataClass() {
            return _dataClass;
        }

        /**
         * Finds the column i.e., {@code Column} corresponding to the specified index.
         *
         * @param index the integer key of the column to search.
         * @return the corresponding {@code Optional<Column>}.
         */
        private static Optional<ThresholdsTableModel.Column> findColumnByIndex(final int index) {
            return Arrays.stream(ThresholdsTableModel.Column.values())
                    .filter(column -> matchesDataIndex(index, column))
                    .findFirst();
        }

        /**
         * Find a Column display name by index.
         *
         * @param index the index of the column display name to retrieve
         * @return the corresponding display name, or "" if the column does not exist
         */
        private static String findDisplayName(final int index) {
            return Arrays.stream(ThresholdsTableModel.Column.values())
                    .filter(col -> matchesDisplayIndex(index, col))
                    .map(ThresholdsTableModel.Column::toString)
                    .findFirst()
                    .orElse("");
        }

        /**
         * Get the Data class associated with the column.
         *
         * @param index the index of the data class to return
         * @return the corresponding data Class, or String if the column does not exist.
         */
        private static Class findDataClass(final int index) {
            return Arrays.stream(ThresholdsTableModel.Column.values())
                    .filter(col -> isIndex(index, col))
                    .map(ThresholdsTableModel.Column::getDataClass)
                    .findFirst()
                    .orElse(String.class);
        }

        private static boolean isIndex(final int index, final ThresholdsTableModel.Column col) {
            return col.getIndex() == index;
        }

        private static boolean matchesDisplayIndex(final int index, final ThresholdsTableModel.Column col) {
            return col.getIndex() == index;
        }

        private static boolean matchesDataIndex(final int index, final ThresholdsTableModel.Column col) {
            return col.getIndex() == index;
        }

        static String getDisplayNameAt(int index) {
            return findDisplayName(index);
        }

        static Class getDataClassAt(int index) {
            return findDataClass(index);
        }

        static Optional<ThresholdsTableModel.Column> findColumn(int index) {
            return findColumnByIndex(index);
        }

    }
}
