package hec.supplemental.model;

import hec.lang.NamedType;

/**
 * A program in the order in which a forecast runs its programs: a standard model of the suite,
 * or a supplemental program run by its script. Its index (getIndex) is how alternatives name it.
 */
public class ProgramOrderItem extends NamedType
{
	protected boolean _standardModel;
	protected String _script;

	public ProgramOrderItem()
	{
		super();
	}

	public ProgramOrderItem(String name, String description, String script, int index, boolean standardModel)
	{
		super(name, description);
		_script = script;
		setIndex(index);
		_standardModel = standardModel;
	}

	public boolean isStandardModel()
	{
		return _standardModel;
	}

	/** @return the script (the executable) that runs a supplemental program */
	public String getScript()
	{
		return _script;
	}

	/** @return every field, for debugging */
	public String paramString()
	{
		return "name=" + getName() + ", index=" + getIndex() + ", standard=" + _standardModel
			+ ", script=" + _script;
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
