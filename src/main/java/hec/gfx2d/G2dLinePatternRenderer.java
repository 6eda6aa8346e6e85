/*
 * Renders each list cell with no text and a 60 by 12 pixel icon. The icon draws one horizontal
 * line in the given color, 1 unit wide, using the cell's value as its dash pattern. SampleIcon is
 * also used by G2dLineWidthRenderer with a null dash, which BasicStroke draws as a solid line.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * Shows a dash pattern (a float[]) in a list as a sample line.
 */
public class G2dLinePatternRenderer extends DefaultListCellRenderer
{
	private final Color _color;

	public G2dLinePatternRenderer( Color color )
	{
		_color = color;
	}

	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean selected, boolean focus )
	{
		// Passes an empty string so the superclass still applies selection and focus colors and
		// border but shows no text.
		super.getListCellRendererComponent( list, "", index, selected, focus );
		setIcon( new SampleIcon( _color, 1f, (float[]) value ) );
		return this;
	}

	/** a horizontal line of a width and dash pattern */
	static class SampleIcon implements Icon
	{
		final Color color;
		final float width;
		final float[] dash;

		SampleIcon( Color color, float width, float[] dash )
		{
			this.color = color;
			this.width = width;
			this.dash = dash;
		}

		public void paintIcon( Component c, Graphics g, int x, int y )
		{
			// Draws on a copy of the graphics so the stroke and color set here are not left on the
			// caller's context; the copy is disposed afterwards.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor( color );
			// Butt caps end each dash exactly where the pattern puts it; dash phase 0 starts every
			// sample with the first dash.
			g2.setStroke( new BasicStroke( width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f ) );
			// Runs along the middle row from 2 pixels in on each side, e.g. from x+2 to x+58 at
			// y+6.
			g2.drawLine( x + 2, y + getIconHeight() / 2, x + getIconWidth() - 2, y + getIconHeight() / 2 );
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
	}
}
