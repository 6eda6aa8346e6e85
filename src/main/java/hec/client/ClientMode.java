package hec.client;

import hec.csinterface.RmiWorkspace;
import hec.model.ManagerProxy;

import java.awt.BorderLayout;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JPanel;

import rma.swing.RmaJTable;

/**
 * A module of the client: a child workspace of the open watershed (such as "supplemental"),
 * showing the managers that it lists.
 */
public class ClientMode extends JPanel
{
	private final String _modeName;
	private final Vector _managers = new Vector();
	final RmaJTable _managerTable;

	public ClientMode(String name, RmiWorkspace childWorkspace)
	{
		super(new BorderLayout());
		_modeName = name;
		setName(name);
		_managerTable = new RmaJTable(this, new String[] {"Name", "Description", "Class"});
		_managerTable.setEditable(false);
		try
		{
			_managers.addAll(childWorkspace.getManagers());
			for (Object o : _managers)
			{
				ManagerProxy proxy = (ManagerProxy) o;
				Vector row = new Vector();
				row.add(proxy.getName());
				row.add(proxy.getDescription());
				row.add(proxy.getClassName());
				_managerTable.appendRow(row);
			}
		}
		catch (RemoteException e)
		{
			System.out.println("ClientMode: can't list the managers of " + name + " " + e);
		}
		add(_managerTable.getScrollPane(), BorderLayout.CENTER);
	}

	/** @return the ManagerProxy of each manager of the child workspace */
	public Vector getManagers()
	{
		return _managers;
	}

	/** @return the name of the child workspace */
	public String getModeName()
	{
		return _modeName;
	}

	@Override
	public String toString()
	{
		return _modeName;
	}
}
