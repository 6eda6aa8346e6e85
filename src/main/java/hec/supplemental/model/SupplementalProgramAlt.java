package hec.supplemental.model;

import hec.model.ModelAlt;

/**
 * An alternative of a supplemental program: which program (its index in the program order) it
 * runs. Kept as a manager of the "supplemental" child workspace, in a .salt file.
 */
public class SupplementalProgramAlt extends ModelAlt
{
	protected int _programIndex = -1;

	public SupplementalProgramAlt()
	{
		super();
	}

	public int getProgramIndex()
	{
		return _programIndex;
	}

	public void setProgramIndex(int index)
	{
		_programIndex = index;
		setModified(true);
	}
}
