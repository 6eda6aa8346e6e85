/*
 * A plot label that holds one or more lines of text. Its preferred size is measured by setting the
 * label font on an off-screen graphics. It paints an optional patterned background, an optional
 * border, and then each line aligned left, right or centred. For a rotation of 90 or 270 degrees
 * the measured width and height are swapped and the drawing is turned to match. A right-click menu
 * opens a properties dialog, and accepting it reapplies the properties and lays the whole plot out
 * again.
 */
package hec.gfx2d;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.regex.Pattern;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJMenuLabel;
import rma.util.FillPatternFactory;

/**
 * A label of a plot: lines of text drawn with G2dLabelDrawProp, turned by 90 or 270 degrees
 * when its rotation says so.
 */
public class G2dLabel extends G2dComponent
{
	/**
	 * Margin in pixels around the text, on every side.
	 */
	private static final int PAD = 2;

	protected String[] _text = new String[0];
	protected G2dLabelDrawProp _labelProp = new G2dLabelDrawProp();
	/**
	 * Used only when the properties are not a TitleDrawProp; otherwise the rotation stored there
	 * is used.
	 */
	protected int _rotation;
	private final List<ActionListener> _okListeners = new ArrayList<>();

	public G2dLabel( G2dPanel panel, int align )
	{
		this( panel, align, 0 );
	}

	public G2dLabel( G2dPanel panel, int align, int rotation )
	{
		_parent = panel;
		_labelProp.align = align;
		_rotation = rotation;
	}

	/** sets the text; "\n" starts a new line */
	public void setText( String text )
	{
		setText( text, "\n" );
	}

	public void setText( String text, String separator )
	{
		// The separator is quoted, so it is matched as literal text and not as a regular
		// expression. The limit of -1 keeps trailing empty lines, so "A\n" gives two lines. Null
		// text gives no lines.
		_text = text == null ? new String[0] : text.split( Pattern.quote( separator ), -1 );
		// The size depends on the text, so the layout has to be recalculated.
		revalidate();
		repaint();
	}

	public String getText()
	{
		return String.join( "\n", _text );
	}

	public void setProperties( G2dLabelDrawProp props )
	{
		if( props == null )
			return;
		// The object is kept, not copied, so later changes to it show on the next paint. A null
		// text leaves the current lines as they are.
		_labelProp = props;
		if( props.text != null )
			setText( props.text, "\n" );
	}

	public G2dLabelDrawProp getProperties()
	{
		return _labelProp;
	}

	private int rotation()
	{
		return _labelProp instanceof TitleDrawProp ? ( (TitleDrawProp) _labelProp ).rotation : _rotation;
	}

	/** the widest line and the height of one line */
	public Dimension getTextExtent( FontMetrics fm )
	{
		int width = 0;
		for( String line : _text )
			width = Math.max( width, fm.stringWidth( line ) );
		return new Dimension( width, fm.getHeight() );
	}

	/** the size the text needs in the graphics' font, with a small margin */
	Dimension measureTitle( Graphics g )
	{
		FontMetrics fm = g.getFontMetrics();
		Dimension ext = getTextExtent( fm );
		// An empty label is still one line high. For example, two lines with the widest at 50
		// pixels and a line height of 15 give 54×34.
		Dimension d = new Dimension( ext.width + 2 * PAD, ext.height * Math.max( 1, _text.length ) + 2 * PAD );
		int r = rotation();
		// With a rotation of 90 or 270, the 54×34 example becomes 34×54.
		return r == 90 || r == 270 ? new Dimension( d.height, d.width ) : d;
	}

	/** the label font, scaled with the plot's font scale and resolution within its limits */
	protected Font labelFont()
	{
		Font f = _labelProp.getFont();
		if( !_labelProp.useFontScaling || _parent == null )
			return f;
		// The limits scale with the device resolution relative to PRINTER_SCALE.
		double res = _parent.getDeviceResoultion() / G2dResolutionConst.PRINTER_SCALE;
		// The size is rounded: 12 at a font scale of 1.5 gives (int)18.5 = 18.
		int size = (int) ( f.getSize() * _parent.getFontScl() + 0.5 );
		// The size is then held between minFontSize×res and maxFontSize×res. With res 1 and limits
		// 8 and 14, the 18 above becomes 14.
		size = (int) Math.max( _labelProp.minFontSize * res, Math.min( _labelProp.maxFontSize * res, size ) );
		return f.deriveFont( (float) size );
	}

	@Override
	public Dimension getPreferredSizeLocal()
	{
		// A 1×1 image supplies font metrics even before the label is shown on screen.
		Graphics g = new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB ).createGraphics();
		g.setFont( labelFont() );
		Dimension d = measureTitle( g );
		g.dispose();
		return d;
	}

	@Override
	public void paintGfx( Graphics gfx )
	{
		Graphics2D g = (Graphics2D) gfx.create();
		Dimension size = getSize();
		if( _labelProp.drawBackground )
		{
			g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, _labelProp.getAlphaComposite() ) );
			g.setPaint( FillPatternFactory.createFillPattern( _labelProp.getBackgroundFill(), _labelProp.getBackgroundColor() ) );
			g.fillRect( 0, 0, size.width, size.height );
			// The composite is reset so the border and text are drawn without the background's
			// transparency.
			g.setComposite( AlphaComposite.SrcOver );
		}
		if( _labelProp.drawBorder )
		{
			g.setStroke( new BasicStroke( _labelProp.getLineWeight(), BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, _labelProp.getLineStyle(), 0f ) );
			g.setColor( _labelProp.getLineColor() );
			// The rectangle is drawn one pixel short, so its right and bottom edges stay inside
			// the component.
			g.drawRect( 0, 0, size.width - 1, size.height - 1 );
		}
		g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		g.setFont( labelFont() );
		g.setColor( _labelProp.getTextColor() );
		int width = size.width;
		int r = rotation();
		if( r == 270 )
		{
			// For 270 the origin moves to the bottom-left and the text runs upward. Lines are then
			// aligned along the height.
			g.translate( 0, size.height );
			g.rotate( -Math.PI / 2 );
			width = size.height;
		}
		else if( r == 90 )
		{
			g.translate( size.width, 0 );
			g.rotate( Math.PI / 2 );
			width = size.height;
		}
		FontMetrics fm = g.getFontMetrics();
		for( int i = 0; i < _text.length; i++ )
		{
			int w = fm.stringWidth( _text[i] );
			// align 0 puts the line at the left margin, 2 at the right margin, and any other value
			// centres it.
			int x = _labelProp.align == 0 ? PAD : _labelProp.align == 2 ? width - w - PAD : ( width - w ) / 2;
			// Each line sits one line height below the previous one, with its first baseline PAD
			// plus the ascent from the top.
			g.drawString( _text[i], x, PAD + fm.getAscent() + i * fm.getHeight() );
		}
		g.dispose();
	}

	@Override
	public void createPopupMenu()
	{
		_popupMenu = new JPopupMenu();
		// The menu is titled with the first line of text, or "Label" when that line is empty or
		// there is no text.
		_popupMenu.add( new RmaJMenuLabel( _text.length > 0 && !_text[0].isEmpty() ? _text[0] : "Label" ) );
		_popupMenu.addSeparator();
		JMenuItem editItem = new JMenuItem( "Edit Properties" );
		editItem.addActionListener( new G2dComponent$EditPropertyListener( this ) );
		_popupMenu.add( editItem );
	}

	/** tells the listener when the properties dialog of the label is accepted */
	public void addPropertiesOKListener( ActionListener listener )
	{
		_okListeners.add( listener );
	}

	@Override
	public void editProperties()
	{
		LabelPropertiesPanel panel = new LabelPropertiesPanel();
		panel.setData( _labelProp );
		G2dPropertiesDlg dlg = new G2dPropertiesDlg( SwingUtilities.windowForComponent( this ), false,
			"Edit Label Properties", new DefaultJPanel[] { panel } );
		dlg.addOKListener( e -> {
			// The current properties are reapplied, so the text is split again. The plot is then
			// relaid out, because the label's size may have changed.
			setProperties( _labelProp );
			if( _parent != null )
			{
				_parent.revalidate();
				_parent.repaint();
			}
		} );
		// Listeners added with addPropertiesOKListener are attached to each new dialog.
		for( ActionListener l : _okListeners )
			dlg.addOKListener( l );
		dlg.setVisible( true );
	}

	/** lays the label out and draws it again when what it shows has changed */
	public void update( Observable o, Object arg )
	{
		// Relaid out as well as repainted, because the new text or font may change the preferred
		// size.
		revalidate();
		repaint();
	}
}
