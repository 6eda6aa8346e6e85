package hec.gageInterp;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose values are interpolated from its gages.
 */
public class GIGrid extends NamedType
{
	private final List<GIGage> _gages = new ArrayList<>();

	public GIGrid(String name)
	{
		super(name);
	}

	/** the grid's gages, in the order they were added */
	public List<GIGage> getGages()
	{
		return _gages;
	}

	public void addGage(GIGage gage)
	{
		_gages.add(gage);
		gage._grid = this;
		setModified(true);
	}

	public void removeGage(GIGage gage)
	{
		if (_gages.remove(gage))
		{
			gage._grid = null;
			setModified(true);
		}
	}
}
