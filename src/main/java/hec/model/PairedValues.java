package hec.model;

import java.io.Serializable;

/**
 * A table of x, y value pairs in the order they were added.
 */
public class PairedValues implements Serializable
{
	protected double[] _xValues = new double[0];
	protected double[] _yValues = new double[0];

	public PairedValues()
	{
	}

	public void addPair(double x, double y)
	{
		int n = _xValues.length;
		_xValues = java.util.Arrays.copyOf(_xValues, n + 1);
		_yValues = java.util.Arrays.copyOf(_yValues, n + 1);
		_xValues[n] = x;
		_yValues[n] = y;
	}

	public int size()
	{
		return _xValues.length;
	}

	public double[] getXValues()
	{
		return _xValues;
	}

	public double[] getYValues()
	{
		return _yValues;
	}
}
