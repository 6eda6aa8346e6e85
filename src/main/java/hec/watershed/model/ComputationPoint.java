package hec.watershed.model;

import hec.model.AbstractDataObject;

/**
 * A computation point of a watershed: a named data object with an id, as its data storage keeps it.
 */
public class ComputationPoint extends AbstractDataObject
{
	public ComputationPoint()
	{
		super();
	}
}
