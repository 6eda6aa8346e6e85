/*
 * Two angle units whose toString returns a readable name for display.
 */
package hec.gfx2d.swing.charts.util;

public enum AngleOption 
{
	DEGREES("Degrees"), RADIANS("Radians");

	private String _displayName;
	
	private AngleOption(String name)
	{
		_displayName = name;
	}
	
	@Override
	public String toString()
	{
		return _displayName;
	}
}
