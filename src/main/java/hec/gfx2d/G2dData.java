package hec.gfx2d;

import hec.geometry.WorldRect;

import rma.util.RMAConst;

/**
 * Data a plot draws as one or more curves of y values over x values. The axis types choose the
 * axes the plot makes for it: LINEAR_AXIS a value axis, TIME_AXIS a time axis in minutes,
 * CATEGORY_AXIS an axis of named categories.
 */
public abstract class G2dData extends G2dObject
{
	public static final int LINEAR_AXIS = 0;
	public static final int TIME_AXIS = 1;
	public static final int CATEGORY_AXIS = 5;

	/** the world rectangle of the data, as getBounds last worked it out */
	protected WorldRect bounds;

	public abstract int getCurveCount();

	public abstract double[] getYValues( int curve );

	public abstract String getXAxisName();

	public abstract String getYAxisName();

	public abstract int getXAxisType();

	public abstract int getYAxisType();

	public abstract WorldRect getBounds();

	/**
	 * The x values of a curve; by default the positions 0, 1, 2 ... of its y values.
	 */
	public double[] getXValues( int curve )
	{
		double[] y = getYValues( curve );
		double[] x = new double[y == null ? 0 : y.length];
		for( int i = 0; i < x.length; i++ )
			x[i] = i;
		return x;
	}

	/** the name of a curve in legends and menus */
	public String getCurveName( int curve )
	{
		return getCurveCount() > 1 ? getName() + " " + ( curve + 1 ) : getName();
	}

	/**
	 * The rectangle around the valid points of all curves: (xMin, yMax, xMax, yMin).
	 */
	protected WorldRect computeBounds()
	{
		double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE;
		double yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
		for( int c = 0; c < getCurveCount(); c++ )
		{
			double[] x = getXValues( c );
			double[] y = getYValues( c );
			for( int i = 0; y != null && i < y.length && i < x.length; i++ )
			{
				if( !RMAConst.isValidValue( y[i] ) )
					continue;
				xMin = Math.min( xMin, x[i] );
				xMax = Math.max( xMax, x[i] );
				yMin = Math.min( yMin, y[i] );
				yMax = Math.max( yMax, y[i] );
			}
		}
		if( xMin > xMax )
			bounds = new WorldRect( 0, 0, 0, 0 );
		else
			bounds = new WorldRect( xMin, yMax, xMax, yMin );
		return bounds;
	}
}
