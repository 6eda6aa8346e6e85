package hec.model;

import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A manager of a workspace. Its file lists the managers it holds, each in a
 * block from a "ManagerProxy" line to a "ManagerProxyEnd" line; subclasses
 * read the blocks in readManagerProxy. Messages from its work are printed.
 */
public class Manager
{
	protected String _name;
	protected ManagerProxyList _proxyList;
	protected RemoteWrapper _workspace;

	public Manager()
	{
	}

	public Manager(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	/** called after the manager is created */
	public void init()
	{
	}

	public ManagerProxyList getProxyList()
	{
		return _proxyList;
	}

	/** @return the wrapped remote workspace this manager works in */
	public RemoteWrapper getWorkspace()
	{
		return _workspace;
	}

	public void setWorkspace(RemoteWrapper workspace)
	{
		_workspace = workspace;
	}

	/**
	 * Reads the manager's file, handing each "ManagerProxy" block to
	 * readManagerProxy.
	 */
	public void read(BufferedReader reader) throws IOException
	{
		String line;
		while ((line = reader.readLine()) != null)
		{
			if (line.trim().equals("ManagerProxy"))
				readManagerProxy(reader);
		}
	}

	/** reads one proxy block; this base class skips it */
	protected void readManagerProxy(BufferedReader reader) throws IOException
	{
		String line;
		while ((line = reader.readLine()) != null && line.indexOf("ManagerProxyEnd") < 0)
		{
		}
	}

	public void printMessage(String msg)
	{
		System.out.println(msg);
	}

	public void printWarningMessage(String msg)
	{
		System.out.println("Warning: " + msg);
	}

	public void printErrorMessage(String msg)
	{
		System.out.println("Error: " + msg);
	}
}
