package hec.model;

/**
 * A model alternative: a named, stored set of inputs for a run of a model.
 * Subclasses add the fields of their kind of alternative.
 */
public class ModelAlt extends AbstractDataObject
{
	public ModelAlt()
	{
		super();
	}
}
