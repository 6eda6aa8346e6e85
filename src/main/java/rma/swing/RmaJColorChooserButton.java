package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;

import rma.util.RMAUtil;

/**
 * Button showing a colour swatch; a click opens the colour chooser. A new colour is announced
 * to the sample listeners as the property {@link #COLOR_PROPERTY}.
 */
public class RmaJColorChooserButton extends JButton
{
	public static final String COLOR_PROPERTY = "RmaJColorChooserButton.Property.Color";

	private Color _color = Color.black;

	public RmaJColorChooserButton()
	{
		super();
		setIcon(new Icon()
		{
			@Override
			public void paintIcon(Component c, Graphics g, int x, int y)
			{
				g.setColor(_color);
				g.fillRect(x, y, getIconWidth(), getIconHeight());
				g.setColor(Color.gray);
				g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
			}

			@Override
			public int getIconWidth()
			{
				return 24;
			}

			@Override
			public int getIconHeight()
			{
				return 12;
			}
		});
		addActionListener(e -> {
			Color chosen = RMAUtil.colorChooser(this, _color);
			if (chosen != null) setColor(chosen);
		});
	}

	public Color getColor()
	{
		return _color;
	}

	/**
	 * Shows the colour and announces a change to the sample listeners.
	 */
	public void setColor(Color color)
	{
		Color old = _color;
		_color = color;
		repaint();
		firePropertyChange(COLOR_PROPERTY, old, color);
	}

	/**
	 * Adds a listener told of each new colour.
	 */
	public void addSampleListener(PropertyChangeListener listener)
	{
		addPropertyChangeListener(COLOR_PROPERTY, listener);
	}
}
