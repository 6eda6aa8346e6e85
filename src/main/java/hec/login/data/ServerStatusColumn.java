/*
 * Column getter/setter that ignores every write and returns the fixed text "Get Server(s)" for any
 * row, whatever the server entry.
 */
package hec.login.data;

import hec.login.gui.ColumnGetterSetter;

/**
 * Represents server status table column
 */
class ServerStatusColumn implements ColumnGetterSetter {
	final ServerSetupDialog dialog;

  ServerStatusColumn(ServerSetupDialog dialog2) {
    dialog = dialog2;
  }

  @Override
  public void setColumnValueAt(ServerInfo serverInfo, int columnIndex, Object value) {
    //Do Nothing
  }

  @Override
  public Object getColumnValueAt(ServerInfo serverInfo, int columnIndex) {
    return "Get Server(s)";
  }
}
