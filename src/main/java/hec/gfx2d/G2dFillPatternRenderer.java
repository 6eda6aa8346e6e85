/*
 * Draws each item of a fill-pattern list as a small patterned box in place of text. A new icon is
 * made for each item, and it paints the pattern number the item holds.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

import rma.util.FillPatternFactory;

/**
 * Shows a fill pattern (an Integer of rma.util.FillPatternFactory) in a list as a filled box.
 */
public class G2dFillPatternRenderer extends DefaultListCellRenderer
{
	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean selected, boolean focus )
	{
		// An empty string is passed so the cell shows no text, only the icon. The selection and
		// focus colours are still applied.
		super.getListCellRendererComponent( list, "", index, selected, focus );
		// A null value, for example an empty combo box, shows pattern 0.
		final int pattern = value == null ? 0 : (Integer) value;
		setIcon( new Icon()
		{
			public void paintIcon( Component c, Graphics g, int x, int y )
			{
				// A copy of the graphics is used, so the paint and colour set here do not affect
				// the rest of the list. It is disposed at the end.
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setPaint( FillPatternFactory.createFillPattern( pattern, Color.darkGray ) );
				// A 56×10 box at (2,1) leaves a 2 pixel margin on each side inside the 60×12 icon.
				g2.fillRect( x + 2, y + 1, 56, 10 );
				g2.setColor( Color.black );
				g2.drawRect( x + 2, y + 1, 56, 10 );
				g2.dispose();
			}

			public int getIconWidth()
			{
				return 60;
			}

			public int getIconHeight()
			{
				return 12;
			}
		} );
		// The same renderer component is returned for every cell, as DefaultListCellRenderer does.
		return this;
	}
}
