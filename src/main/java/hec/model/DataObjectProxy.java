package hec.model;

import java.io.Serializable;

/**
 * Stands for a stored data object in an index: its id, name and class. While
 * the object is in memory the proxy also holds its data.
 */
public class DataObjectProxy implements DataStruct, Serializable
{
	public long id;
	public String name;
	public String className;
	private transient DataStruct _data;

	public DataObjectProxy()
	{
	}

	public DataObjectProxy(DataObject dObj)
	{
		id = dObj.getId();
		name = dObj.getName();
		className = dObj.getClass().getName();
		_data = dObj.getData();
	}

	@Override
	public long getId()
	{
		return id;
	}

	/** @return the object's data while it is in memory, else null */
	public DataStruct getData()
	{
		return _data;
	}

	@Override
	public void copyInto(DataStruct target)
	{
		if (target instanceof DataObjectProxy)
		{
			DataObjectProxy p = (DataObjectProxy) target;
			p.id = id;
			p.name = name;
			p.className = className;
			p._data = _data;
		}
	}
}
