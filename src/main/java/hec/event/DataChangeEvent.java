package hec.event;

import java.util.EventObject;

/**
 * Tells that the data of a model object (the source) changed.
 */
public class DataChangeEvent extends EventObject
{
	public DataChangeEvent(Object source)
	{
		super(source);
	}
}
