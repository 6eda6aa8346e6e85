package hec.login.gui;

import hec.login.data.ServerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rma.swing.table.AbstractRmaTableModel;

/**
 * A table of servers, one ServerInfo a row. Columns 0 to 2 show the display name, host and port;
 * a column with a ColumnGetterSetter reads and writes through it, and other columns hold nothing.
 */
@SuppressWarnings("serial")
public class LoginSetupTableModel extends AbstractRmaTableModel {

    protected List<ServerInfo> _serverInfoList = new ArrayList<ServerInfo>();
    private final Class<? extends ServerInfo> _serverInfoClass;
    private final TreeMap<Integer, ColumnInfo> _columnInfo = new TreeMap<Integer, ColumnInfo>();
    private final Map<Integer, ColumnGetterSetter> _getterSetters = new TreeMap<Integer, ColumnGetterSetter>();

    /**
     * @param serverInfoClass the class of the rows that addRow makes
     */
    public LoginSetupTableModel(Class<? extends ServerInfo> serverInfoClass) {
        _serverInfoClass = serverInfoClass;
    }

    public void clearColumnInfo() {
        _columnInfo.clear();
        _getterSetters.clear();
        m_columnNames = new String[0];
        fireTableStructureChanged();
    }

    public void putColumnInfo(int column, ColumnInfo info) {
        _columnInfo.put(column, info);
        String[] names = new String[_columnInfo.isEmpty() ? 0 : _columnInfo.lastKey() + 1];
        for (int i = 0; i < names.length; i++) {
            ColumnInfo ci = _columnInfo.get(i);
            names[i] = ci == null ? "" : ci.getHeader();
        }
        setColumnClass(column, info.getColumnClass());
        setColumnNames(names);
    }

    public void putColumnGetterSetter(int column, ColumnGetterSetter getterSetter) {
        _getterSetters.put(column, getterSetter);
    }

    /** Shows the servers of the list; the list itself is kept. */
    public void setServerInfoList(List<ServerInfo> serverInfoList) {
        _serverInfoList = serverInfoList;
        fireTableDataChanged();
    }

    /** @return the servers of the rows, in a new list */
    public List<ServerInfo> getServerInfoList() {
        return new ArrayList<ServerInfo>(_serverInfoList);
    }

    public ServerInfo getServerInfo(int row) {
        return _serverInfoList.get(row);
    }

    /**
     * Inserts an empty server of the model's class at the row.
     * @return the new server
     */
    public ServerInfo addRow(int row) {
        ServerInfo serverInfo;
        try {
            serverInfo = _serverInfoClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't make a " + _serverInfoClass.getName(), e);
        }
        _serverInfoList.add(row, serverInfo);
        fireTableRowsInserted(row, row);
        return serverInfo;
    }

    public void removeRow(int row) {
        _serverInfoList.remove(row);
        fireTableRowsDeleted(row, row);
    }

    @Override
    public int getRowCount() {
        return _serverInfoList.size();
    }

    /**
     * Every cell of a server is edited, the button columns through their buttons, whether or not
     * the column is enabled for typing.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    @Override
    public Object getValueAt(int row, int column) {
        ServerInfo info = _serverInfoList.get(row);
        ColumnGetterSetter getterSetter = _getterSetters.get(column);
        if (getterSetter != null) {
            return getterSetter.getColumnValueAt(info, column);
        }
        switch (column) {
            case 0:
                return info.getDisplayName();
            case 1:
                return info.getHost();
            case 2:
                return info.getPort() == null ? "" : info.getPort().toString();
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        ServerInfo info = _serverInfoList.get(row);
        ColumnGetterSetter getterSetter = _getterSetters.get(column);
        String text = value == null ? null : value.toString().trim();
        if (getterSetter != null) {
            getterSetter.setColumnValueAt(info, column, value);
        } else if (column == 0) {
            info.setDisplayName(text);
        } else if (column == 1) {
            info.setHost(text);
        } else if (column == 2) {
            info.setPort(text);
        } else {
            return;
        }
        fireTableCellUpdated(row, column);
    }
}
