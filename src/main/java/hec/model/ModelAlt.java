package hec.model;

import hec.io.Identifier;

/**
 * A model alternative: a named, stored set of inputs for a run of a model.
 * Subclasses add the fields of their kind of alternative. A workspace that
 * keeps it as a manager file gives it the file's identifier.
 */
public class ModelAlt extends AbstractDataObject
{
	protected transient Identifier _identifier;

	public ModelAlt()
	{
		super();
	}

	/** @return the identifier of the alternative's file, or null when it isn't saved */
	public Identifier getIdentifier()
	{
		return _identifier;
	}

	public void setIdentifier(Identifier identifier)
	{
		_identifier = identifier;
	}
}
