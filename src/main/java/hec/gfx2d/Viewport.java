package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.Point;
import hec.geometry.Scale;
import hec.geometry.ScreenPoint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plotting area of a G2dPanel: its axes (by name, "X1", "Y1" ..., in any case), their
 * labels, and the glyphs and marker lines drawn in it.
 */
public class Viewport extends G2dComponent
{
	private final Map<String, Axis> _axes = new LinkedHashMap<>();
	private final Map<String, AxisLabel> _labels = new LinkedHashMap<>();
	private final List<G2dGlyph> _glyphs = new ArrayList<>();
	private final List<G2dMarkerLine> _markerLines = new ArrayList<>();
	private Scale _scale;

	public Viewport( G2dPanel parent, String name )
	{
		_parent = parent;
		setName( name );
		setOpaque( true );
		setBackground( Color.white );
	}

	/** adds an axis; the first horizontal and first vertical axes make the viewport's scale */
	public void addAxis( Axis axis )
	{
		_axes.put( axis.getName().toUpperCase(), axis );
		_scale = new Scale( getMasterAxis( 0 ), getMasterAxis( 1 ) );
	}

	public Axis getAxis( String name )
	{
		return name == null ? null : _axes.get( name.toUpperCase() );
	}

	/**
	 * @param i 0 the first horizontal axis, 1 the first vertical one
	 */
	public Axis getMasterAxis( int i )
	{
		for( Axis a : _axes.values() )
			if( a.isHorizontal() == ( i == 0 ) )
				return a;
		return null;
	}

	public AxisLabel getAxisLabel( String axisName )
	{
		return axisName == null ? null : _labels.get( axisName.toUpperCase() );
	}

	public void setAxisLabel( AxisLabel label )
	{
		_labels.put( label.getName().toUpperCase(), label );
	}

	public Scale getScale()
	{
		return _scale;
	}

	public void addGlyph( G2dGlyph glyph )
	{
		_glyphs.add( glyph );
	}

	public List<G2dGlyph> getGlyphs()
	{
		return _glyphs;
	}

	void clearGlyphs()
	{
		_glyphs.clear();
	}

	/** draws a marker line in this viewport, on its scale */
	public void addMarkerLine( G2dMarkerLine line )
	{
		line.setViewport( this );
		line.setScale( _scale );
		_markerLines.add( line );
		repaint();
	}

	/** takes a marker line out of this viewport */
	public void removeMarkerLine( G2dMarkerLine line )
	{
		_markerLines.remove( line );
		repaint();
	}

	/** the axes learn their length in pixels from the viewport's size */
	@Override
	public void setBounds( int x, int y, int width, int height )
	{
		super.setBounds( x, y, width, height );
		for( Axis a : _axes.values() )
			a.setLength( a.isHorizontal() ? width : height );
	}

	/**
	 * Draws glyphs and marker lines into an image of the viewport first, so that paints that
	 * follow world coordinates (G2dPaint) see the viewport's own pixels as device space.
	 */
	@Override
	public void paintGfx( Graphics g )
	{
		Rectangle r = new Rectangle( 0, 0, getWidth(), getHeight() );
		if( r.isEmpty() )
			return;
		BufferedImage image = new BufferedImage( r.width, r.height, BufferedImage.TYPE_INT_ARGB );
		Graphics2D ig = image.createGraphics();
		ig.setFont( g.getFont() );
		ig.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		for( G2dGlyph glyph : _glyphs )
			glyph.draw( ig );
		ig.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );
		for( G2dMarkerLine line : _markerLines )
			line.drawLine( ig, r );
		ig.dispose();
		g.drawImage( image, 0, 0, null );
		g.setColor( Color.gray );
		g.drawRect( 0, 0, r.width - 1, r.height - 1 );
	}

	/**
	 * Shows the popup menu of the marker line or glyph under a point of the viewport.
	 * @return true when one was hit
	 */
	public boolean objectPopupMenu( java.awt.Point p, int modifiers )
	{
		for( G2dMarkerLine line : _markerLines )
		{
			if( line.contains( new ScreenPoint( p.x, p.y ) ) )
			{
				line.showPopup( this, p.x, p.y );
				return true;
			}
		}
		for( G2dGlyph glyph : _glyphs )
			if( glyph.objectPopupMenu( new Point( p.x, p.y ), modifiers ) )
				return true;
		return false;
	}
}
