package hec.gfx2d.profilePlot;

import hec.geometry.WorldRect;
import hec.gfx2d.G2dData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rma.util.RMAConst;

/**
 * One profile curve of a location: the values of a parameter (y) against elevation (x) at one
 * time step of its record. getXData and getYData choose the time step and parameter shown.
 */
public class ProfileDataG2dObject extends G2dData
{
	protected String _name;
	/** the profiles of all time steps */
	public ProfileRecord _rec;
	/** the elevations of the time step shown */
	public double[] _profx = new double[0];
	/** the parameter's values of the time step shown */
	public double[] _profy = new double[0];
	private String _parameter;
	/** the time step shown */
	int _index;

	public ProfileDataG2dObject(String name, ProfileRecord rec)
	{
		_name = name;
		_rec = rec;
		List<String> parameters = rec.getParameterNames();
		_parameter = parameters.isEmpty() ? "" : parameters.get(0);
	}

	@Override
	public String getName()
	{
		return _name;
	}

	public List<String> getParameterNames()
	{
		return _rec.getParameterNames();
	}

	/** @return a new list of the record's times (Integer minutes) */
	public List<Integer> getTimeList()
	{
		List<Integer> times = new ArrayList<>();
		for (int i = 0; i < _rec.getTimeCount(); i++)
			times.add(_rec.getTime(i));
		return times;
	}

	public int getRecordCount()
	{
		return _rec.getTimeCount();
	}

	/** shows the elevations of a time step */
	public double[] getXData(int index)
	{
		_profx = _rec.getElevations(index).clone();
		return _profx;
	}

	/** shows the values of a parameter at a time step; a parameter it lacks shows no values */
	public double[] getYData(int index, String parameter)
	{
		_parameter = parameter;
		_index = index;
		double[] values = _rec.getValues(parameter, index);
		if (values == null)
		{
			_profy = new double[_rec.getElevations(index).length];
			Arrays.fill(_profy, RMAConst.UNDEF_DOUBLE);
		}
		else
			_profy = values.clone();
		return _profy;
	}

	/** shows the first time step if nothing is shown yet */
	@Override
	public void load()
	{
		if (_profx.length == 0 && _rec.getTimeCount() > 0)
		{
			getXData(0);
			getYData(0, _parameter);
		}
	}

	@Override
	public void unload()
	{
	}

	@Override
	public int getCurveCount()
	{
		return 1;
	}

	@Override
	public double[] getXValues(int curve)
	{
		return _profx;
	}

	@Override
	public double[] getYValues(int curve)
	{
		return _profy;
	}

	@Override
	public String getXAxisName()
	{
		return "Elevation";
	}

	@Override
	public String getYAxisName()
	{
		return _parameter;
	}

	@Override
	public int getXAxisType()
	{
		return LINEAR_AXIS;
	}

	@Override
	public int getYAxisType()
	{
		return LINEAR_AXIS;
	}

	/**
	 * @return the rectangle around the profiles of the parameter at all time steps, so that the
	 * axes hold every step of an animation
	 */
	@Override
	public WorldRect getBounds()
	{
		double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE;
		double yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
		for (int t = 0; t < _rec.getTimeCount(); t++)
		{
			double[] x = _rec.getElevations(t);
			double[] y = _rec.getValues(_parameter, t);
			for (int i = 0; y != null && i < x.length && i < y.length; i++)
			{
				if (!RMAConst.isValidValue(y[i]))
					continue;
				xMin = Math.min(xMin, x[i]);
				xMax = Math.max(xMax, x[i]);
				yMin = Math.min(yMin, y[i]);
				yMax = Math.max(yMax, y[i]);
			}
		}
		bounds = xMin > xMax ? new WorldRect(0, 0, 0, 0) : new WorldRect(xMin, yMax, xMax, yMin);
		return bounds;
	}
}
