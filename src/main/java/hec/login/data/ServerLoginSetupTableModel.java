/*
 * Table model for the login server setup table. It keeps column 3 (server status) in a map keyed
 * by "host:port" rather than in the row data. Any row without an entry shows a prompt string
 * instead. getServerInfoList sets extra column 1 of each entry to "LoginServer" before returning
 * the entries.
 */
package hec.login.data;

import hec.login.gui.LoginSetupTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A table model used for the login server setup.
 */
@SuppressWarnings("serial")
public class ServerLoginSetupTableModel extends LoginSetupTableModel
{
	private Map<String, List> _serverMap;
	
	public ServerLoginSetupTableModel(Class<? extends ServerInfo> cls)
	{
		super(cls);
		_serverMap = new HashMap<String, List>();
	}
	

	
	@Override
	public List<ServerInfo> getServerInfoList()
	{
		List<ServerInfo> result = new ArrayList<ServerInfo>();
		for (ServerInfo info : _serverInfoList)
		{
			info.setExtraColumn1("LoginServer");
			result.add(info);
		}
		return result;
	}
	
	@Override
	public void setValueAt(Object o, int row, int col)
	{
		if (row < 0 || row >= getRowCount()) return;
		if (col==3 && o instanceof List)
		{
			List servers = (List)o;
			ServerInfo info = getServerInfo(row);
			// Keyed by host and port, so any row with the same host and port shares this status
			// list.
			String key = info.getHost() + ":" + info.getPort();
			_serverMap.put(key, servers);
		}
		super.setValueAt(o, row, col);
		// Editing any other column re-fires column 3, so its status cell repaints.
		if (col != 3)	// So it doesn't send due to an update in cell 3
		{
			fireTableCellUpdated(row, 3);
		}
	}
	
	@Override
	public Object getValueAt(int row, int col)
	{
		if (col == 3)
		{
			return getServers(row);
		}
		return super.getValueAt(row, col);
	}
	
	public Object getServers(int row)
	{
		ServerInfo info = getServerInfo(row);
		String key = info.getHost() + ":" + info.getPort();
		List servers = _serverMap.get(key);
		if (servers == null)
		{
			return "Click to get server status";
		}
		return servers;
	}

}
