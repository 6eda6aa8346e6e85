package hec.watershed.model;

import hec.model.AbstractDataObject;

/**
 * A configuration of the watershed: a named, stored data object that new managers can be made
 * for.
 */
public class Condition extends AbstractDataObject
{
	public Condition()
	{
		super();
	}
}
