/*
 * Draws a centred preview of a label: its text in the chosen font and colour, over a fill and
 * inside a border. The fill and border are read at paint time from the background and border
 * property panels wired in by the setters. The text and font setters repaint by themselves.
 * Changes in the other panels show only when those panels call repaint, as
 * SimpleLinePropertiesPanel does.
 */
package hec.gfx2d;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import rma.util.FillPatternFactory;

/**
 * Shows a label as its property panels set it: text, font, background and border.
 */
public class SamplePanel extends JPanel
{
	private String _text = "";
	private Font _font = new Font( "Dialog", Font.PLAIN, 12 );
	private Color _color = Color.black;
	private G2dBackgroundPropertiesPanel _background;
	private SimpleLinePropertiesPanel _border;

	public SamplePanel()
	{
		setBorder( BorderFactory.createTitledBorder( "Sample" ) );
		setPreferredSize( new Dimension( 200, 70 ) );
	}

	public void setBackgroundPropPanel( G2dBackgroundPropertiesPanel panel )
	{
		_background = panel;
	}

	public void setBorderPropPanel( SimpleLinePropertiesPanel panel )
	{
		_border = panel;
	}

	public void setSampleText( String text )
	{
		_text = text == null ? "" : text;
		repaint();
	}

	public void setSampleFont( Font font, Color color )
	{
		_font = font;
		_color = color;
		repaint();
	}

	@Override
	protected void paintComponent( Graphics gfx )
	{
		super.paintComponent( gfx );
		Graphics2D g = (Graphics2D) gfx.create();
		g.setFont( _font );
		FontMetrics fm = g.getFontMetrics();
		// The box is the text's extent plus 4 pixels on each side across and 2 above and below.
		// For example, text 60 wide in a font 16 high gives a 68 by 20 box.
		int w = fm.stringWidth( _text ) + 8;
		int h = fm.getHeight() + 4;
		int x = ( getWidth() - w ) / 2;
		int y = ( getHeight() - h ) / 2;
		if( _background != null && _background.isCustomEnabled() )
		{
			g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, _background.getAlpha() ) );
			g.setPaint( FillPatternFactory.createFillPattern( _background.getBackgroundFill(), _background.getBackgroundColor() ) );
			g.fillRect( x, y, w, h );
			// Resets the composite so the border and the text are drawn without the fill's
			// transparency.
			g.setComposite( AlphaComposite.SrcOver );
		}
		if( _border != null && _border.isCustomEnabled() )
		{
			g.setColor( _border.getLineColor() );
			g.setStroke( new BasicStroke( _border.getLineWidth(), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, _border.getLineStyle(), 0f ) );
			g.drawRect( x, y, w, h );
		}
		g.setColor( _color );
		g.drawString( _text, x + 4, y + 2 + fm.getAscent() );
		g.dispose();
	}
}
