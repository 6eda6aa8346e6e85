package hec.model;

import hec.io.Identifier;
import hec.server.RemoteWrapper;

import java.io.Serializable;

/**
 * Stands for a manager of a workspace: the manager's class and the file that
 * holds its data, named and described by its Identifier.
 */
public class ManagerProxy implements Serializable
{
	private String _className;
	private Identifier _id;
	private RemoteWrapper _workspace;
	private ManagerProxyList _proxyList;

	public ManagerProxy(String className, Identifier id)
	{
		_className = className;
		_id = id;
	}

	public void setWorkspace(RemoteWrapper workspace)
	{
		_workspace = workspace;
	}

	public RemoteWrapper getWorkspace()
	{
		return _workspace;
	}

	public void setProxyList(ManagerProxyList proxyList)
	{
		_proxyList = proxyList;
	}

	public String getName()
	{
		return _id.getName();
	}

	public String getDescription()
	{
		return _id.getDescription();
	}

	public Identifier getId()
	{
		return _id;
	}

	public String getClassName()
	{
		return _className;
	}

	/** @return the position in its proxy list, or -1 */
	public int getIndex()
	{
		return _proxyList == null ? -1 : _proxyList.indexOf(this);
	}

	/** @return the last modified time of the manager's file */
	public long getLastModifiedTime()
	{
		return _id.lastModified();
	}
}
