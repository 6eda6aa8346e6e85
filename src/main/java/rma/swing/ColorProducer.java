package rma.swing;

import java.awt.Color;

/**
 * Hands out distinct colours for data series, one after the other. After the twelve base colours
 * it goes on with darker shades of them.
 */
public class ColorProducer
{
	private static final Color[] BASE = {Color.blue, Color.red, new Color(0, 160, 0),
		Color.magenta, Color.orange, Color.cyan, new Color(128, 0, 128), Color.pink,
		new Color(128, 128, 0), Color.gray, new Color(0, 128, 128), Color.black};

	private int _index;

	public ColorProducer()
	{
		_index = 0;
	}

	/**
	 * Goes on as if <code>count</code> colours had been handed out already.
	 */
	public void restart(int count)
	{
		_index = Math.max(0, count);
	}

	public Color next()
	{
		Color color = BASE[_index % BASE.length];
		for (int round = _index / BASE.length; round > 0; round--)
		{
			color = color.darker();
		}
		_index++;
		return color;
	}
}
