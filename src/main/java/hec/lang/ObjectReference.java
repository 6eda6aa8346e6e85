package hec.lang;

import java.io.Serializable;

/**
 * A reference to an object by its id; the object itself is loaded later and
 * is not serialized with the reference.
 */
public class ObjectReference implements Serializable
{
	public int id;
	private transient Object _object;

	public Object getObject()
	{
		return _object;
	}

	public void setObject(Object obj)
	{
		_object = obj;
	}
}
