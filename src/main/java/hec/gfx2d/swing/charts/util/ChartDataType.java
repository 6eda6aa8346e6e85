/*
 * Three chart data categories (total, used, remainder) whose toString returns a readable label for
 * display.
 */
package hec.gfx2d.swing.charts.util;

public enum ChartDataType 
{
	TOTAL("Total"), USED("Used"), REMAINDER("Remainder");
	
	private String _displayName;
	
	private ChartDataType(String name)
	{
		_displayName = name;
	}
	
	@Override
	public String toString()
	{
		return _displayName;
	}
}
