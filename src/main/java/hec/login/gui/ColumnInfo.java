package hec.login.gui;

/**
 * The header and value class of a column of the login setup table.
 */
public class ColumnInfo {

    private final String header;
    private final Class<?> columnClass;

    public ColumnInfo(String header, Class<?> columnClass) {
        this.header = header;
        this.columnClass = columnClass;
    }

    public String getHeader() {
        return header;
    }

    public Class<?> getColumnClass() {
        return columnClass;
    }
}
