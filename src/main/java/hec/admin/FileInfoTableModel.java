package hec.admin;

import java.util.Vector;

import rma.swing.table.RmaTableModel;

/**
 * The rows of FileManagerInfoJDialog's table, one for each file the file manager holds: path, size,
 * modified time, lock type, the user that locks it and the user that has it open without a lock
 * (its tag).
 */
class FileInfoTableModel extends RmaTableModel {
    static final String[] HEADERS = { "File", "Size", "Modified", "Lock Type", "Locked By", "Tag" };

    FileInfoTableModel() {
        super(HEADERS, null, new boolean[] { false, false, false, false, false, false });
    }

    /** Replaces the rows with the given row Vectors. */
    void setFileInfoVector(Vector rows) {
        clearAll();
        for (Object row : rows)
            addRow((Vector) row);
    }

    /** @return the whole text of the cell, which the column may show cut short; null for a blank one */
    String getToolTipText(int row, int col) {
        Object value = getValueAt(row, col);
        return value == null || "".equals(value) ? null : HEADERS[col] + ": " + value;
    }
}
