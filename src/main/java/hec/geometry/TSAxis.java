package hec.geometry;

/**
 * An axis of dates and times, in minutes as hec.heclib.util.HecTime counts them. The tic units
 * are minutes (1), hours (60), days (1440), weeks (10080), months (43920) or years (525600).
 */
public class TSAxis extends Axis
{
	/** major tic steps to choose from, in minutes */
	private static final int[] STEPS = { 1, 2, 5, 10, 15, 30, 60, 120, 180, 360, 720, 1440, 2880,
		10080, 43920, 87840, 131760, 263520, 525600, 1051200, 2628000, 5256000 };

	private int _ticUnits = 60;
	private double _dataMin = 0;
	private double _dataMax = 1440;

	public TSAxis( String name )
	{
		super( name );
		_sigFig = 0;
	}

	/** tic labels of a time axis are not scaled */
	public double getThousScale()
	{
		return 1.0;
	}

	/** the calendar unit of the major tics, in minutes */
	public int getTicUnits()
	{
		return _ticUnits;
	}

	/** time axes take the limits of the data as they are */
	@Override
	public void computeScale( double dataMin, double dataMax )
	{
		_dataMin = dataMin;
		_dataMax = dataMax > dataMin ? dataMax : dataMin + 1440;
		setLimits( _dataMin, _dataMax );
	}

	/**
	 * Sets the limits as a scale editor gives them; isDefault goes back to the data limits.
	 */
	public void setScale( double min, double max, double actmin, double actmax, int levels,
		boolean isDefault )
	{
		setNumTicLabelLevels( levels );
		if( isDefault )
		{
			_min = _dataMin;
			_max = _dataMax;
			zoom( _dataMin, _dataMax );
			return;
		}
		_min = min;
		_max = max;
		zoom( actmin, actmax );
	}

	@Override
	protected void computeTics( double range )
	{
		int step = STEPS[STEPS.length - 1];
		for( int s : STEPS )
		{
			if( range / s <= 8 )
			{
				step = s;
				break;
			}
		}
		_majorTic = step;
		if( step < 60 )
			_ticUnits = 1;
		else if( step < 1440 )
			_ticUnits = 60;
		else if( step < 10080 )
			_ticUnits = 1440;
		else if( step < 43920 )
			_ticUnits = 10080;
		else if( step < 525600 )
			_ticUnits = 43920;
		else
			_ticUnits = 525600;
		if( step <= 30 )
			_minorTic = Math.max( 1, step / 5 );
		else if( step < 10080 )
			_minorTic = step / 4;
		else if( step == 10080 )
			_minorTic = 1440;
		else if( step < 525600 )
			_minorTic = 10080;
		else
			_minorTic = 43920;
		_sigFig = 0;
	}
}
