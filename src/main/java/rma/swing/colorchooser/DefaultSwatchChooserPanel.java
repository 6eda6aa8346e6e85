/*
 * Offers a fixed palette. buildChooser fills a grid of COLUMNS hues over rows of saturation and
 * brightness pairs, then adds a row of greys from black to white. Each swatch selects its own
 * colour in the chooser's model when pressed. The page does not follow the selected colour, so
 * updateChooser has nothing to do.
 */
package rma.swing.colorchooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Colour chooser page of colour swatches: a grid of hues in several lightnesses and a row of
 * greys. A click on a swatch selects its colour.
 */
public class DefaultSwatchChooserPanel extends AbstractColorChooserPanel
{
	private static final int COLUMNS = 12;
	private static final float[] BRIGHTNESS = {1f, 0.8f, 0.6f, 0.4f};
	private static final float[] SATURATION = {0.3f, 0.6f, 1f, 1f};

	@Override
	public void updateChooser()
	{
	}

	@Override
	protected void buildChooser()
	{
		removeAll(); // the chooser builds its pages again each time they are installed
		// There is one row for each BRIGHTNESS entry plus one for the greys, and SATURATION is
		// read with the same row index, so the two arrays must keep the same length.
		JPanel grid = new JPanel(new GridLayout(BRIGHTNESS.length + 1, COLUMNS, 1, 1));
		for (int row = 0; row < BRIGHTNESS.length; row++)
		{
			for (int col = 0; col < COLUMNS; col++)
			{
				// The hue steps by 1/12 across the columns, e.g. column 6 gives hue 0.5.
				grid.add(swatch(Color.getHSBColor(col / (float)COLUMNS, SATURATION[row],
						BRIGHTNESS[row])));
			}
		}
		for (int col = 0; col < COLUMNS; col++)
		{
			// Dividing by COLUMNS - 1 makes the last column pure white: column 11 gives 255, and
			// column 1 gives round(23.18) = 23.
			int v = Math.round(255f * col / (COLUMNS - 1));
			grid.add(swatch(new Color(v, v, v)));
		}
		add(grid);
	}

	private JPanel swatch(final Color color)
	{
		JPanel swatch = new JPanel();
		swatch.setBackground(color);
		swatch.setPreferredSize(new Dimension(14, 14));
		swatch.setBorder(BorderFactory.createLineBorder(Color.gray));
		swatch.setToolTipText(color.getRed() + ", " + color.getGreen() + ", " + color.getBlue());
		swatch.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				getColorSelectionModel().setSelectedColor(color);
			}
		});
		return swatch;
	}

	@Override
	public String getDisplayName()
	{
		return "Swatches";
	}

	@Override
	public Icon getSmallDisplayIcon()
	{
		return null;
	}

	@Override
	public Icon getLargeDisplayIcon()
	{
		return null;
	}
}
