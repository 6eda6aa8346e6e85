package hec.model;

import hec.data.ParamDouble;
import hec.data.Units;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Paired values with several y series: each x has one y in every series. The x values have one
 * parameter id and all the y series another; the values are in one unit system.
 * Double.NEGATIVE_INFINITY marks an undefined value. With no pairs the x and y arrays are null.
 */
public class PairedValuesExt implements Serializable
{
	protected double[] _xValues;
	protected double[][] _yValues; // [series][row]
	protected int _paramXId = -1;
	protected int _paramYId = -1;
	protected int _unitSystem = Units.ENGLISH_ID;

	public PairedValuesExt()
	{
	}

	/**
	 * Adds a pair at the end. The y values are copied; a series that y is too short for gets an
	 * undefined value, and a longer y adds series, undefined for the pairs before.
	 */
	public void addPair(double x, double[] y)
	{
		int n = _xValues == null ? 0 : _xValues.length;
		int series = Math.max(y.length, _yValues == null ? 0 : _yValues.length);
		_xValues = _xValues == null ? new double[1] : Arrays.copyOf(_xValues, n + 1);
		_xValues[n] = x;
		double[][] yValues = new double[series][];
		for (int i = 0; i < series; i++)
		{
			if (_yValues != null && i < _yValues.length)
			{
				yValues[i] = Arrays.copyOf(_yValues[i], n + 1);
			}
			else
			{
				yValues[i] = new double[n + 1];
				Arrays.fill(yValues[i], Double.NEGATIVE_INFINITY);
			}
			yValues[i][n] = i < y.length ? y[i] : Double.NEGATIVE_INFINITY;
		}
		_yValues = yValues;
	}

	/** Removes all pairs; the parameter ids and the unit system stay. */
	public void clearValues()
	{
		_xValues = null;
		_yValues = null;
	}

	public double[] getXArray()
	{
		return _xValues;
	}

	/** @return the y values by series and then row */
	public double[][] getYData()
	{
		return _yValues;
	}

	/** Sets the value, parameter id and unit system of pd to those of the x at row. */
	public void getXValue(int row, ParamDouble pd)
	{
		pd.setValue(_xValues[row]);
		pd.setParameterId(_paramXId);
		pd.setUnitSystem(_unitSystem);
	}

	/** Sets the value, parameter id and unit system of pd to those of the y of series at row. */
	public void getYValue(int row, int series, ParamDouble pd)
	{
		pd.setValue(_yValues[series][row]);
		pd.setParameterId(_paramYId);
		pd.setUnitSystem(_unitSystem);
	}

	/** @return the x parameter id for index 0, the y parameter id for the y series after it */
	public int getParametersId(int index)
	{
		return index == 0 ? _paramXId : _paramYId;
	}

	/** @return the x and the y parameter ids */
	public int[] getParametersIds()
	{
		return new int[] {_paramXId, _paramYId};
	}

	public void setParamXId(int id)
	{
		_paramXId = id;
	}

	public void setParamYId(int id)
	{
		_paramYId = id;
	}

	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}
}
