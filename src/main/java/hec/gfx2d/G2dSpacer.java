package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.ScreenPoint;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.text.DecimalFormat;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJMenuLabel;

/**
 * Blank spacer component. For alignment 0 or 1 its spacing runs along the width; for any other
 * alignment it runs along the height.
 */
public class G2dSpacer extends G2dComponent implements G2dPointerComponent
{
	Axis _axis = null;

	int m_pixelSpacing = -1;
	/**
	 * constructor
	 */
	public G2dSpacer( G2dPanel panel, Axis axis, int alignment )
	{
		_parent = panel;
		_axis = axis;
		_alignment = alignment;
		setOpaque( false );

	}

	/**
	 * Paint to graphics
	 * @param gfx Graphics
	 */
	public void paint( Graphics gfx )
	{
		super.paint( gfx );

		//--- debug code to paint box around components
		if( Boolean.getBoolean( "DEBUG_PLOT_BOUNDS" ) )
		{
			Color oldColor = gfx.getColor();
			Color debugColor = Color.red;
			gfx.setColor( debugColor );
			Dimension size = this.getSize();
			gfx.drawRect( 0, 0, size.width- 1, size.height- 1 );
			gfx.setColor( oldColor );
		}
	}
	public int getPixelSpacing()
	{
		// A negative value, including the initial -1, means no fixed spacing was set, so the
		// preferred size along the spacing direction is used instead.
		if (m_pixelSpacing < 0 )
		{
			Dimension size = this.getPreferredSize();
			if (_alignment == 0 || _alignment == 1)
				return size.width;
			else
				return size.height;
		}
		else
		{
			return m_pixelSpacing;
		}
	}
	public void setPixelSpacing( int pixels)
	{
		m_pixelSpacing = pixels;
		// This replaces any provider set earlier. A later setPreferredSizeProvider call takes over
		// sizing, but this method still returns m_pixelSpacing.
		_preferredSizeProvider = new G2dSpacer$PixelSizePrefferedSizeProvider(this, m_pixelSpacing);
	}

	public Dimension getMinimumSize()
	{
		// The minimum equals the preferred size, so layouts never squeeze the spacer below its
		// computed spacing.
		return getPreferredSize();
	}

	/**
	 * Set the preferred size provider object. Default is DefaultPreferredSizeProvider
	 * @param sizeProvider PreferredSizeProvider
	 */
	public void setPreferredSizeProvider( PreferredSizeProvider sizeProvider )
	{
		// Passing null restores the default provider rather than leaving none.
		if( sizeProvider != null )
		{
			_preferredSizeProvider = sizeProvider;
		}
		else
		{
			_preferredSizeProvider = new G2dComponent$DefaultPreferredSizeProvider( this );
		}
	}

	/**
	 * Compute the component's preferred size.
	 * In this case, it computes the spacing from the font and the axis tic labels.
	 * @return Dimension
	 */
	public Dimension getPreferredSizeLocal()
	{
		Dimension preferredSize = super.getPreferredSizeLocal();
		Dimension prefDim = new Dimension( preferredSize );

		//--- get our graphics so we can compute label sizes
		Graphics gfx = this.getGraphics();
		// getGraphics returns null until the component is displayable, so the base size is
		// returned unmeasured.
		if( gfx == null )
		{
			return prefDim; //can't measure anything yet
		}

		//--- Make sure our font size is within bounds

		//for the G2dSpacer's perspective, plotLabelFont size is the same as the axis label or
		//the tic label
		Font baseFont = gfx.getFont();
		// Base size 11 is scaled and rounded. For example, a font scale of 1.5 gives 16.5 + 0.5,
		// which truncates to 17.
		int fontSize = (int) ( ( 11.0 * _parent.getFontScl() ) + 0.5 );
		//--- keep font within limits when printing
		double scale = _parent.getDeviceResoultion() /
					   G2dResolutionConst.PRINTER_SCALE;
		// Clamped to the range 9*scale to 16*scale. With a scale of 1, the 17 above becomes 16.
		if( fontSize < 9.0 * scale )
			fontSize = (int) ( 9 * scale );
		if( fontSize > 16 * scale )
			fontSize = (int) ( 16 * scale );
		String stdFontName = baseFont.getName();

		int fontStyle = Font.PLAIN;
		String name = stdFontName + "-PLAIN-" + Integer.toString( fontSize );
		Font useFont = G2dFont.newFont( stdFontName, fontStyle, fontSize );
		// If no font is created, measurement uses the Graphics object's current font.
		if( useFont != null )
			gfx.setFont( useFont );

		FontMetrics fm = gfx.getFontMetrics();
		DecimalFormat formatter = new DecimalFormat();
		if( _axis != null )
		{
			// Fraction digits are fixed to the axis sig-fig count, so the measured width matches
			// the tick label format.
			formatter.setMaximumFractionDigits( _axis.getSigFig() );
			formatter.setMinimumFractionDigits( _axis.getSigFig() );
		}

		int extraspacing = 2;
		// For this alignment the width is fixed at 25 and the height is two-thirds of a text line.
		// A line height of 15 gives 10.
		if( _alignment != 0 && _alignment != 1 )
		{
			prefDim.width = 25;
			prefDim.height = ( ( ( fm.getHeight() ) ) * 2 ) / 3;
		}
		else
		{
			prefDim.height = 25;
			AxisTics tics = _parent.getAxisTics(0);
			// Time-series tics get a fixed width of 10. Other tics change the width only when they
			// are visible and show labels; otherwise the width from super stays.
			if (tics instanceof TSAxisTics)
				prefDim.width = 10;
			else if (tics != null && tics.isVisible() && tics.getProperties().showTicLabels())
			{
				if( _axis != null )
				{
					// Two-thirds of the formatted axis maximum. A label 30 pixels wide gives 20.
					prefDim.width =
							( ( fm.stringWidth(formatter.format( _axis.getActMax() ))) * 2 ) / 3;
				}
				else
				{
					prefDim.width = 0;
				}
			}
		}

		gfx.dispose();
		return prefDim;
	}

	//======================================================
	/**
	 * Actions for spacer point object.
	 */
	public void pointerOver( ScreenPoint screen )
	{
	}

	/**
	 * Create popup menu for object.
	 */
	public void createPopupMenu()
	{
		_popupMenu = new JPopupMenu();
		RmaJMenuLabel label = new RmaJMenuLabel( "Spacer" );
		Font menuFont = label.getFont();
		label.setFont( new Font( menuFont.getName(), Font.ITALIC, menuFont.getSize() ) );
		_popupMenu.add( label );

		_popupMenu.addSeparator();
		{
			JMenuItem editItem = new JMenuItem( "Edit Properties" );
			_popupMenu.add( editItem );
			editItem.addActionListener( new G2dComponent$EditPropertyListener( this ) );
		}
	}
	
	private static final String PROPERTIES_DLG_TITLE = "Edit Spacer Properties";
	
	/**
	 * Edit properties action listener
	 */
	public void editProperties()
	{
		Window ancestor = SwingUtilities.windowForComponent( this );
		final Cursor savedCursor = this.getCursor();
		Cursor busyCursor = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
		try
		{

			this.setCursor( busyCursor );
			Dialog dialog = null;

			//--- Create property sheet panel
			G2dSpacerPropertiesPanel panel = new G2dSpacerPropertiesPanel();
			panel.setData( G2dSpacer.this );

			//--- create a property dialog (if we are in G2dSpacer, we want a non modal dialog)
			G2dPropertiesDlg propDlg = null;
			// Any ancestor that is not a Dialog is cast to Frame.
			if( ancestor instanceof Dialog )
				propDlg = new G2dPropertiesDlg( (Dialog) ancestor,
										  false,
										  PROPERTIES_DLG_TITLE,
										  new DefaultJPanel[]
										  { panel } );
			else
				propDlg = new G2dPropertiesDlg( (Frame) ancestor,
										  false,
										  PROPERTIES_DLG_TITLE,
										  new DefaultJPanel[]
										  { panel } );

			if( propDlg == null )
				return;

			//--- set dialog title
			propDlg.setTitle( PROPERTIES_DLG_TITLE );

			//--- trap OK button listener from property dialog
			propDlg.addOKListener( new G2dSpacer$PropertiesOKListener( this ) );
			propDlg.setVisible( true );
		}
		finally
		{
			// The finally block restores the cursor even if building the dialog throws.
			this.setCursor( savedCursor );
		}
	}
	/**
	 * Shows the pop up menu if the point lies within this spacer.
	 */
	public boolean objectPopupMenu( ScreenPoint screenPoint, int modifier )
	{
		// getBounds is in the parent's coordinates, so screenPoint is taken to be in those
		// coordinates too.
		Rectangle spacerRect = getBounds();
		Point spacerPoint = new Point( screenPoint.x, screenPoint.y );
		if( !spacerRect.contains( spacerPoint ) )
		{
			return false;
		}

		// Requires createPopupMenu to have run first. The offset converts to spacer coordinates:
		// bounds x 100 and point x 130 give 30.
		_popupMenu.show( this, screenPoint.x - spacerRect.x,
						 screenPoint.y - spacerRect.y );
		return true;
	}
	/**
	 * Empty callback at selectObject( stage 1)
	 */
	public boolean objectSelect( ScreenPoint p, int modifierKeyFlags )
	{
		// Returning false leaves the selection unhandled by the spacer.
		return false;
	}
}
