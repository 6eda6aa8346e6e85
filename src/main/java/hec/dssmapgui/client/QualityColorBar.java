package hec.dssmapgui.client;

import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

import rma.util.RMAConst;

/**
 * A bar that shows the quality of a time series from its first value to its last: each stretch of
 * the bar takes the colour of the worst value in it, red for missing or rejected, yellow for
 * questionable, green for good, grey where there are no values.
 */
public class QualityColorBar implements Icon
{
	/** quality flag bits of a value */
	public static final int MISSING = 4;
	public static final int QUESTIONABLE = 8;
	public static final int REJECTED = 16;
	private static final Color[] COLORS = {Color.lightGray, Color.green, Color.yellow, Color.red};

	private Dimension _size = new Dimension(60, 12);
	private TimeSeriesContainer _data;
	/** the colour of each pixel column */
	private Color[] _columns = new Color[0];

	public QualityColorBar()
	{
	}

	/** the series whose quality the bar shows; recompute afterwards */
	public void setData(TimeSeriesContainer data)
	{
		_data = data;
	}

	public void setSize(Dimension size)
	{
		_size = new Dimension(Math.max(size.width, 1), Math.max(size.height, 1));
	}

	/** @return true for a value that DSS marks missing (-901, -902) or that is not a number */
	public static boolean isMissing(double value)
	{
		return value == -901.0 || value == -902.0 || Double.isNaN(value) || !RMAConst.isValidValue(value);
	}

	/** 0 no value, 1 good, 2 questionable, 3 missing or rejected */
	static int rank(TimeSeriesContainer data, int i)
	{
		int quality = data.quality == null ? 0 : data.quality[i];
		if (isMissing(data.values[i]) || (quality & (MISSING | REJECTED)) != 0)
		{
			return 3;
		}
		return (quality & QUESTIONABLE) != 0 ? 2 : 1;
	}

	/** works out the colours for the present size and data */
	public void recompute()
	{
		_columns = new Color[_size.width];
		int n = _data == null ? 0 : _data.numberValues;
		for (int x = 0; x < _columns.length; x++)
		{
			int worst = 0;
			int first = (int) ((long) x * n / _columns.length);
			int last = Math.max(first, (int) ((long) (x + 1) * n / _columns.length) - 1);
			for (int i = first; i <= last && i < n; i++)
			{
				worst = Math.max(worst, rank(_data, i));
			}
			_columns[x] = COLORS[worst];
		}
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		for (int i = 0; i < _columns.length; i++)
		{
			g.setColor(_columns[i]);
			g.drawLine(x + i, y, x + i, y + _size.height - 1);
		}
		g.setColor(Color.darkGray);
		g.drawRect(x, y, _size.width - 1, _size.height - 1);
	}

	@Override
	public int getIconWidth()
	{
		return _size.width;
	}

	@Override
	public int getIconHeight()
	{
		return _size.height;
	}

	/** the colour the bar shows at a pixel column, after recompute */
	public Color getColorAt(int x)
	{
		return _columns[x];
	}
}
