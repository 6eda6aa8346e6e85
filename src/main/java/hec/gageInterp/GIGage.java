package hec.gageInterp;

import hec.lang.NamedType;
import rma.util.RMAConst;

/**
 * A gage of a GIGrid: where it is (longitude and latitude as typed, elevation), its time zone,
 * whether it is disabled, and the radius in meters within which it counts (Integer.MIN_VALUE for
 * none).
 */
public class GIGage extends NamedType
{
	private boolean _disabled;
	private String _longitude = "";
	private String _latitude = "";
	private double _elevation = RMAConst.UNDEF_DOUBLE;
	private String _timezone = "GMT";
	private boolean _daylightSavings;
	private int _radius = Integer.MIN_VALUE;
	/** the grid the gage belongs to, set by GIGrid; null while it is new */
	GIGrid _grid;

	public GIGage(String name)
	{
		super(name);
	}

	public boolean isDisabled()
	{
		return _disabled;
	}

	public void setDisabled(boolean disabled)
	{
		_disabled = disabled;
	}

	public String getLongitude()
	{
		return _longitude;
	}

	public void setLongitude(String longitude)
	{
		_longitude = longitude;
	}

	public String getLatitude()
	{
		return _latitude;
	}

	public void setLatitude(String latitude)
	{
		_latitude = latitude;
	}

	public double getElevation()
	{
		return _elevation;
	}

	public void setElevation(double elevation)
	{
		_elevation = elevation;
	}

	public String getTimezone()
	{
		return _timezone;
	}

	public void setTimezone(String timezone)
	{
		_timezone = timezone;
	}

	public boolean usesDaylightSavings()
	{
		return _daylightSavings;
	}

	public void setUsesDaylightSavings(boolean daylightSavings)
	{
		_daylightSavings = daylightSavings;
	}

	/** @return the radius of influence in meters, Integer.MIN_VALUE for none */
	public int getRadius()
	{
		return _radius;
	}

	public void setRadius(int meters)
	{
		_radius = meters;
	}

	public GIGrid getGrid()
	{
		return _grid;
	}
}
