/*
 * Exposes a paired data container to the plots. Each column of y ordinates is one curve, and all
 * curves share the one x ordinate array. Names come from the container's full name and its
 * per-column labels, and each axis name joins a parameter with its units. Both axes are linear,
 * and the bounds are computed by the base class from these values.
 */
package hec.gfx2d;

import hec.geometry.WorldRect;
import hec.io.PairedDataContainer;

/**
 * Paired data as plot data: one curve of y ordinates over the x ordinates for each column.
 */
public class PairedDataSet extends G2dData
{
	protected PairedDataContainer _pdc;

	public PairedDataSet( PairedDataContainer pdc )
	{
		_pdc = pdc;
	}

	public PairedDataContainer getData()
	{
		return _pdc;
	}

	@Override
	public String getName()
	{
		return _pdc == null || _pdc.fullName == null ? "" : _pdc.fullName;
	}

	@Override
	public String getCurveName( int curve )
	{
		// Falls back to the base class name when the labels are too short or this one is null, for
		// example two labels asked for curve 3.
		if( _pdc != null && _pdc.labels != null && curve < _pdc.labels.length && _pdc.labels[curve] != null )
			return _pdc.labels[curve];
		return super.getCurveName( curve );
	}

	@Override
	public void load()
	{
		// the container is already in memory
	}

	@Override
	public void unload()
	{
		// the container belongs to the caller
	}

	@Override
	public int getCurveCount()
	{
		return _pdc == null || _pdc.yOrdinates == null ? 0 : _pdc.yOrdinates.length;
	}

	@Override
	public double[] getXValues( int curve )
	{
		return _pdc.xOrdinates;
	}

	@Override
	public double[] getYValues( int curve )
	{
		return _pdc.yOrdinates[curve];
	}

	@Override
	public String getXAxisName()
	{
		return axisName( _pdc.xparameter, _pdc.xunits );
	}

	@Override
	public String getYAxisName()
	{
		return axisName( _pdc.yparameter, _pdc.yunits );
	}

	private static String axisName( String parameter, String units )
	{
		String name = parameter == null ? "" : parameter;
		// Null or empty units leave the bare parameter, so FLOW with cfs gives "FLOW (cfs)" and
		// FLOW with no units gives "FLOW".
		return units == null || units.isEmpty() ? name : name + " (" + units + ")";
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

	@Override
	public WorldRect getBounds()
	{
		return computeBounds();
	}
}
