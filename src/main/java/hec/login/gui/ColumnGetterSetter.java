package hec.login.gui;

import hec.login.data.ServerInfo;

/**
 * Reads and writes the value of one column of the login setup table for a server row.
 */
public interface ColumnGetterSetter {

    void setColumnValueAt(ServerInfo serverInfo, int columnIndex, Object value);

    Object getColumnValueAt(ServerInfo serverInfo, int columnIndex);
}
