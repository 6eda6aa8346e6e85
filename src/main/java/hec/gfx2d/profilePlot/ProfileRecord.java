package hec.gfx2d.profilePlot;

import hec.heclib.util.HecTime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Profiles of a location over time: at each time step (in minutes), the elevations measured and
 * the value of each parameter at those elevations.
 */
public class ProfileRecord
{
	private final int[] _times;
	private final double[][] _elevations;
	private final Map<String, double[][]> _values = new LinkedHashMap<>();

	/**
	 * @param times the time steps, ascending, in minutes
	 * @param elevations the elevations of each time step
	 */
	public ProfileRecord(int[] times, double[][] elevations)
	{
		_times = times;
		_elevations = elevations;
	}

	/** adds the values of a parameter, one array per time step, at that step's elevations */
	public void addParameter(String name, double[][] values)
	{
		_values.put(name, values);
	}

	/** @return the position of the time step, or -1 when the record has no such time */
	public int getTimeStepPosition(int time)
	{
		for (int i = 0; i < _times.length; i++)
			if (_times[i] == time)
				return i;
		return -1;
	}

	public HecTime getStartTime()
	{
		return new HecTime(_times[0], 1);
	}

	public HecTime getEndTime()
	{
		return new HecTime(_times[_times.length - 1], 1);
	}

	public int getTimeCount()
	{
		return _times.length;
	}

	public int getTime(int index)
	{
		return _times[index];
	}

	public List<String> getParameterNames()
	{
		return new ArrayList<>(_values.keySet());
	}

	public double[] getElevations(int index)
	{
		return _elevations[index];
	}

	/** @return the values of the parameter at a time step, or null when it has none */
	public double[] getValues(String parameter, int index)
	{
		double[][] values = _values.get(parameter);
		return values == null ? null : values[index];
	}
}
