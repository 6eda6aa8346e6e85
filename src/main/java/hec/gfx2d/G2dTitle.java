package hec.gfx2d;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.util.Observer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJMenuLabel;

/**
 * This encapsulates the title drawing. The title is a just a regular label
 * positioned at the top of the g2dPanel.
 */
public class G2dTitle extends G2dLabel implements Observer
{
	/** keeps track of the title properties */
	protected TitleDrawProp _drawProp = new TitleDrawProp();

	/** Create a Title */
	public G2dTitle( G2dPanel panel )
	{
		super( panel, 1, 0 );
		// Passes in the same default object, which also pushes its text into the label split on
		// newlines.
		setProperties( _drawProp );
		setText(_drawProp.text);
	}
	/** Create a Title */
	public G2dTitle( G2dPanel panel, int align )
	{
		this( panel );
		// Each constructor chains to the previous one, so align is applied after the defaults and
		// rotation after align.
		_drawProp.align = align;
	}
	/** Create a Title */
	public G2dTitle( G2dPanel panel, int align, int rotation )
	{
		this( panel, align );
		_drawProp.rotation = rotation;
	}

	/**
	 * Compute the component's preferred size.
	 * In this case, it computes the max extents of this components label.
	 * @return Dimension
	 */
	public Dimension getPreferredSizeLocal()
	{
		// A hidden or empty title collapses to 0x0, so it takes no layout space.
		if( !isTitleDrawn() || getText() == null || getText().equals("") )
			return new Dimension (0,0);
		return super.getPreferredSizeLocal();
	}
	/**
	 * initializes the actual popup menu
	 */
	public void createPopupMenu()
	{
		String str = "Label Properties";
		_popupMenu = new JPopupMenu( str );
		RmaJMenuLabel label = new RmaJMenuLabel( "Title" );
		_popupMenu.add( label );

		_popupMenu.addSeparator();
		JMenuItem editItem = new JMenuItem( "Edit Properties" );
		editItem.setName("EDIT_PROPERTIES");
		editItem.addActionListener( new G2dComponent$EditPropertyListener( this ) );
		_popupMenu.add( editItem );
		_popupMenu.add( editItem );
	}
	/**
	 * Edit Label Properties
	 */

	public void editProperties()
	{
		final Cursor savedCursor = this.getCursor();
		Cursor busyCursor = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
		this.setCursor( busyCursor );

		//--- Create Title properties panel
		G2dTitlePropertiesPanel titlePanel = new G2dTitlePropertiesPanel();
		// Copies the displayed text into the properties first, so the dialog edits what is shown.
		_drawProp.text = getText();
		titlePanel.setData( _drawProp );

		//--- create a prop dialog for our labels
		G2dPropertiesDlg propDlg = null;
		G2dTitle$PropertiesOKListener okListenerObj =
		new G2dTitle$PropertiesOKListener( this );
		Window ancestor = SwingUtilities.windowForComponent( this );
		if( ancestor instanceof Dialog )
			propDlg = new G2dPropertiesDlg( (Dialog) ancestor,
									  false,
									  "Edit Title Properties",
									  new DefaultJPanel[]
									  { titlePanel } );
		else
			propDlg = new G2dPropertiesDlg( (Frame) ancestor,
									  false,
									  "Edit Title Properties",
									  new DefaultJPanel[]
									  { titlePanel } );

		if( propDlg == null )
			return;

		propDlg.addOKListener( okListenerObj );
		// The busy cursor is cleared before the dialog is shown.
		this.setCursor( savedCursor );
		propDlg.setVisible( true );
	}

	/**
	 * Set title properties.
	 * @param prop TitleDrawProp object contains settings for title
	 * drawing.
	 */
	public void setProperties( TitleDrawProp prop )
	{
		// Null is ignored and the current properties are kept.
		if( prop == null )
			return;

		// Assigned before super.setProperties, so this class and its base refer to the same
		// object. Text is split into lines on "\n".
		_drawProp = prop;
		super.setProperties( prop );
		String str = prop.text;
		this.setText( str, "\n" );
	}
	/**
	 * Returns title properties.
	 */
	public TitleDrawProp getTitleProperties()
	{
		return _drawProp;
	}
	@Override
	Dimension measureTitle(Graphics g)
	{
		FontMetrics fm = g.getFontMetrics();
		Dimension txtExtent= getTextExtent(fm);
		Dimension totalExtent = new Dimension();
		// Counts text lines only when there is text and the title is drawn; otherwise one line is
		// still reserved. For example, 3 lines of height 12 with space 4 give 3*12 + 2*4 = 44.
		final int lineCount = ((_text != null && _text.length != 0 && _drawProp.drawTitle)?_text.length:1);
		// At 90 or 270 degrees the lines stack sideways, so the line count multiplies the width
		// instead of the height.
		if (_drawProp.rotation == 90 || _drawProp.rotation == 270)
		{
			totalExtent.width = (txtExtent.width*lineCount) + 2*_drawProp.space;
			totalExtent.height = txtExtent.height+2*_drawProp.space;
		}
		else
		{
			totalExtent.width = txtExtent.width + 2*_drawProp.space;
			totalExtent.height = (txtExtent.height*lineCount) + 2*_drawProp.space;
		}
		return totalExtent;
	}
	public void setDrawTitleOn()
	{
		_drawProp.setDrawTitle(true);
	}
	public void setDrawTitleOff()
	{
		_drawProp.setDrawTitle(false);
	}
	public boolean isTitleDrawn()
	{
		return _drawProp.getDrawTitle();
	}
	/**
	 * overrides the paintGfx method of the super class because we don't
	 * necessarily want to paint the border and/or background, even though
	 * the G2dLabelDrawProp indicates we should - if TitleDrawProp.drawTitle
	 * is false, don't paint the label
	 */
	public void paintGfx( Graphics gfx )
	{
		//--- paint the label only if TitleDrawProperty.drawTitle is true
		if( _drawProp.getDrawTitle() )
			super.paintGfx( gfx );
		//--- debug code to paint box around components
		if( Boolean.getBoolean( "DEBUG_PLOT_BOUNDS" ) )
		{
			// The debug outline is drawn even when the title itself is hidden.
			Color oldColor = gfx.getColor();
			Color debugColor = Color.orange;
			gfx.setColor( debugColor );
			Dimension size = this.getSize();
			gfx.drawRect( 0, 0, size.width- 1, size.height- 1 );
			gfx.setColor( oldColor );
		}
	}
}
