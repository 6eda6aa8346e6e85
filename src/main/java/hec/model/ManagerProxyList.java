package hec.model;

import hec.csinterface.RmiWorkspace;

import java.util.Vector;

/**
 * The ManagerProxy entries of a workspace, in the order they were read.
 */
public class ManagerProxyList extends Vector
{
	private transient RmiWorkspace _workspace;

	/** @param workspace the workspace the proxies' files are in; null allowed */
	public ManagerProxyList(RmiWorkspace workspace)
	{
		_workspace = workspace;
	}

	public RmiWorkspace getWorkspace()
	{
		return _workspace;
	}
}
