/*
 * A combo box that starts with thirteen standard colours, each drawn as a 40 by 12 swatch with a
 * grey border in place of text. setSelectedColor picks a matching entry or appends a colour not
 * yet listed, so the list grows with each new colour set.
 */
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of colour swatches. A colour that is not in the list is added when it is set.
 */
public class RmaJColorComboBox extends JComboBox<Color>
{
	private static final Color[] COLORS = {Color.black, Color.darkGray, Color.gray,
		Color.lightGray, Color.white, Color.red, Color.pink, Color.orange, Color.yellow,
		Color.green, Color.cyan, Color.blue, Color.magenta};

	public RmaJColorComboBox()
	{
		super(COLORS);
		setRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus)
			{
				// An empty string is passed so the default renderer shows no text, only the swatch
				// icon set below.
				super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
				final Color color = (Color)value;
				setIcon(color == null ? null : new Icon()
				{
					@Override
					public void paintIcon(Component c, Graphics g, int x, int y)
					{
						g.setColor(color);
						g.fillRect(x, y, getIconWidth(), getIconHeight());
						g.setColor(Color.gray);
						g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
					}

					@Override
					public int getIconWidth()
					{
						return 40;
					}

					@Override
					public int getIconHeight()
					{
						return 12;
					}
				});
				return this;
			}
		});
	}

	public Color getSelectedColor()
	{
		return (Color)getSelectedItem();
	}

	public void setSelectedColor(Color color)
	{
		for (int i = 0; i < getItemCount(); i++)
		{
			// Color.equals compares the RGB and alpha values, so an equal colour built elsewhere
			// still matches an existing entry.
			if (getItemAt(i).equals(color))
			{
				setSelectedIndex(i);
				return;
			}
		}
		// A null colour is not added; setSelectedItem(null) then clears the selection.
		if (color != null) addItem(color);
		setSelectedItem(color);
	}
}
