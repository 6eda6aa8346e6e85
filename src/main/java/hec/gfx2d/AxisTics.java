/*
 * Draws tics for a value axis on the side of a viewport chosen by the alignment. tics gives the
 * tic values, multiples of the axis's major or minor step within its shown minimum and maximum.
 * The preferred size leaves room for the tic length, padding and the widest label. Both drawing
 * routines map values to pixels with the axis's w2l and shift them by the offset between this
 * component and the viewport. Edit Properties opens a dialog on the draw properties and the
 * viewport's label for this axis; OK stores both and lays the plot out again.
 */
package hec.gfx2d;

import hec.geometry.Axis;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Observer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJMenuLabel;
import rma.util.RMAIO;

/**
 * Draws the tics and tic labels of a value axis beside a viewport. Alignment 0 is left of the
 * viewport, 1 right of it, 2 below it (tics hang from the component's top edge) and 3 above it.
 * A subclass that is an Observer is told of the changes of its axis.
 */
public class AxisTics extends G2dComponent
{
	/**
	 * Pixels between a tic and its label, counted twice in the size.
	 */
	private static final int PAD = 2;

	protected AxisDrawProp _drawProp = new AxisDrawProp();
	protected Viewport _viewport;
	protected Axis _axis;
	protected G2dAxisPropertiesPanel axisPanel;
	protected G2dAxisLabelPropertiesPanel labelPanel;
	protected boolean _reversed;
	/**
	 * Together with _reversed, set only when the properties dialog is accepted.
	 */
	protected double _origin;

	public AxisTics( G2dPanel parent, Axis axis, Viewport viewport, int alignment )
	{
		_parent = parent;
		_axis = axis;
		_viewport = viewport;
		_alignment = alignment;
		if( axis != null )
		{
			setName( axis.getName() );
			// Only subclasses that implement Observer follow their axis.
			if( this instanceof Observer )
				axis.addObserver( (Observer) this );
		}
	}

	public AxisDrawProp getProperties()
	{
		return _drawProp;
	}

	public Axis getAxis()
	{
		return _axis;
	}

	public Viewport getViewport()
	{
		return _viewport;
	}

	@Override
	public void createPopupMenu()
	{
		_popupMenu = new JPopupMenu();
		RmaJMenuLabel label = new RmaJMenuLabel( "Axis " + getName() );
		Font f = label.getFont();
		label.setFont( new Font( f.getName(), Font.ITALIC, f.getSize() ) );
		_popupMenu.add( label );
		_popupMenu.addSeparator();
		buildMenu( _popupMenu );
	}

	/** adds the items of the popup menu below its title */
	protected void buildMenu( Container container )
	{
		JMenuItem item = new JMenuItem( "Edit Properties" );
		item.addActionListener( new G2dComponent$EditPropertyListener( this ) );
		container.add( item );
	}

	/** the tic label font, scaled with the plot within its limits */
	protected Font ticFont()
	{
		double res = scale();
		int size = (int) ( _drawProp.getMajorTicFontSize() * _parent.getFontScl() + 0.5 );
		// Keeps the scaled size within the min and max sizes times the resolution factor. For
		// example, size 10 at font scale 1.5 gives 15; with min 8, max 12 and factor 1 it becomes
		// 12.
		size = (int) Math.max( _drawProp.getMajorTicMinFontSize() * res, Math.min( _drawProp.getMajorTicMaxFontSize() * res, size ) );
		return G2dFont.newFont( _drawProp.getMajorTicFontFamily(), _drawProp.getMajorTicFontStyle(), size );
	}

	private int scale()
	{
		// Integer division; any resolution below PRINTER_SCALE gives factor 1.
		return Math.max( 1, _parent.getDeviceResoultion() / G2dResolutionConst.PRINTER_SCALE );
	}

	private String label( double value )
	{
		return RMAIO.setPrecision( value, _axis.getSigFig() );
	}

	/** the major tic values in the shown range */
	private double[] tics( double step )
	{
		// Also catches a step of zero, a negative step and NaN.
		if( !( step > 0 ) )
			return new double[0];
		// The first multiple of step at or above the shown minimum; the 1e-9 tolerance keeps a
		// minimum that is a multiple, give or take rounding, as the first tic. With min 0, max 10
		// and step 2.5, the tics are 0, 2.5, 5, 7.5 and 10.
		double first = Math.ceil( _axis.getActMin() / step - 1e-9 ) * step;
		int n = (int) Math.floor( ( _axis.getActMax() - first ) / step + 1e-9 ) + 1;
		// No tics when max is below the first multiple, and at most 1000.
		double[] t = new double[Math.max( 0, Math.min( n, 1000 ) )];
		for( int i = 0; i < t.length; i++ )
			t[i] = first + i * step;
		return t;
	}

	/** the tics need their computed size; a size set on the component is not kept */
	@Override
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	@Override
	public Dimension getPreferredSizeLocal()
	{
		FontMetrics fm = getFontMetrics( ticFont() );
		// Tic length plus padding on both sides, scaled for the device.
		int ticSpace = ( _drawProp.majorTicLength + 2 * PAD ) * scale();
		if( _alignment == 0 || _alignment == 1 )
		{
			int width = 0;
			if( _drawProp.showTicLabels() && _axis != null )
				for( double t : tics( _axis.getMajorTic() ) )
					width = Math.max( width, fm.stringWidth( label( t ) ) );
			// The 25 is a nominal length along the axis; the width fits the widest label.
			return new Dimension( ticSpace + width, 25 );
		}
		return new Dimension( 25, ticSpace + ( _drawProp.showTicLabels() ? fm.getHeight() : 0 ) );
	}

	@Override
	public void paintGfx( Graphics g )
	{
		if( _axis == null )
			return;
		Font f = ticFont();
		if( f != null )
			g.setFont( f );
		if( _alignment == 0 )
			drawTicsLeft( g );
		else if( _alignment == 1 )
			drawTicsRight( g );
		else if( _alignment == 2 )
			drawTicsTop( g );
		else if( _alignment == 3 )
			drawTicsBottom( g );
	}

	protected void drawTicsLeft( Graphics g )
	{
		drawVertical( g, true );
	}

	protected void drawTicsRight( Graphics g )
	{
		drawVertical( g, false );
	}

	protected void drawTicsTop( Graphics g )
	{
		drawHorizontal( g, true );
	}

	protected void drawTicsBottom( Graphics g )
	{
		drawHorizontal( g, false );
	}

	/** tics along the edge next to the viewport, labels beyond them */
	private void drawVertical( Graphics g, boolean left )
	{
		Rectangle b = getBounds();
		// Converts the viewport pixel from w2l into this component's coordinates.
		int offset = _viewport.getBounds().y - b.y;
		// Left of the viewport, the tics start at the right edge and point left.
		int edge = left ? b.width : 0;
		int dir = left ? -1 : 1;
		FontMetrics fm = g.getFontMetrics();
		g.setColor( _drawProp.axisTicColor );
		int major = _drawProp.majorTicLength * scale();
		if( _drawProp.drawMinorTics )
			for( double t : tics( _axis.getMinorTic() ) )
				g.drawLine( edge, offset + _axis.w2l( t ), edge + dir * _drawProp.minorTicLength * scale(), offset + _axis.w2l( t ) );
		for( double t : tics( _axis.getMajorTic() ) )
		{
			int y = offset + _axis.w2l( t );
			if( _drawProp.drawMajorTics )
				g.drawLine( edge, y, edge + dir * major, y );
			if( _drawProp.showTicLabels() )
			{
				String s = label( t );
				// A label on the left side ends just before the tic.
				int x = left ? edge - major - PAD - fm.stringWidth( s ) : edge + major + PAD;
				// Adding half the ascent centers the text on the tic.
				Gfx2dDrawUtil.drawString( this, g, s, x, y + fm.getAscent() / 2 );
			}
		}
	}

	private void drawHorizontal( Graphics g, boolean below )
	{
		Rectangle b = getBounds();
		int offset = _viewport.getBounds().x - b.x;
		// Below the viewport, the tics hang down from the top edge; above it, they rise from the
		// bottom edge.
		int edge = below ? 0 : b.height;
		int dir = below ? 1 : -1;
		FontMetrics fm = g.getFontMetrics();
		g.setColor( _drawProp.axisTicColor );
		int major = _drawProp.majorTicLength * scale();
		if( _drawProp.drawMinorTics )
			for( double t : tics( _axis.getMinorTic() ) )
				g.drawLine( offset + _axis.w2l( t ), edge, offset + _axis.w2l( t ), edge + dir * _drawProp.minorTicLength * scale() );
		for( double t : tics( _axis.getMajorTic() ) )
		{
			int x = offset + _axis.w2l( t );
			if( _drawProp.drawMajorTics )
				g.drawLine( x, edge, x, edge + dir * major );
			if( _drawProp.showTicLabels() )
			{
				String s = label( t );
				// Below, the baseline sits one ascent past the tic; above, the descent sits just
				// short of it.
				int y = below ? major + PAD + fm.getAscent() : edge - major - PAD - fm.getDescent();
				Gfx2dDrawUtil.drawString( this, g, s, x - fm.stringWidth( s ) / 2, y );
			}
		}
	}

	/**
	 * Opens "Edit Axis Properties" with the Tics and Label tabs; OK applies them.
	 */
	@Override
	public void editProperties()
	{
		Cursor cursor = getCursor();
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		// Without a label for this axis, the Label tab is disabled.
		AxisLabel label = _viewport.getAxisLabel( getName() );
		axisPanel = new G2dAxisPropertiesPanel();
		axisPanel.setName( "Tics" );
		axisPanel.setData( _drawProp );
		labelPanel = new G2dAxisLabelPropertiesPanel();
		if( label != null )
		{
			labelPanel.setData( label.getProperties() );
			labelPanel.setLabelText( label.getText() );
		}
		G2dPropertiesDlg dlg = new G2dPropertiesDlg( SwingUtilities.windowForComponent( this ), false,
			"Edit Axis Properties", new DefaultJPanel[] { axisPanel, labelPanel } );
		dlg.setTitle( _viewport.getName() + " - Axis " + getName() + " Properties" );
		if( label == null )
			dlg.setTabEnabled( 1, false );
		dlg.addOKListener( e -> {
			// Replaces the draw properties with the panel's copy; the parent is then laid out
			// again because the tic size and font may have changed.
			_drawProp = (AxisDrawProp) axisPanel.getData();
			_reversed = _drawProp.reversed;
			_origin = _drawProp.origin;
			if( label != null )
			{
				label.setPlotProp( (PlotProp) labelPanel.getData() );
				label.setText( labelPanel.getLabelText() );
			}
			_parent.revalidate();
			_parent.repaint();
		} );
		setCursor( cursor );
		dlg.setVisible( true );
	}
}
