package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.PixelPoint;
import hec.geometry.ScreenPoint;
import hec.geometry.TSAxis;
import hec.geometry.WorldRect;
import hec.gfx2d.swing.charts.bar.CategoryAxis;
import hec.gfx2d.swing.charts.bar.CategoryAxisTics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.swing.ColorProducer;

/**
 * A plot of G2dData: a title, one viewport with an X1 and a Y1 axis made for the first data's
 * axis types, their tics and labels, spacers and a legend of the curves. A right-click goes to
 * the part under the pointer, which shows its popup menu.
 */
public class G2dPanel extends JPanel
{
	private static final int PICT_WIDTH = 30;

	protected Vector _plotObjects = new Vector();
	protected Viewport[] _viewports = new Viewport[0];
	protected List<AxisTics> _axisTics = new ArrayList<>();
	protected G2dTitle _title;
	protected JPanel _legendPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 10, 2 ) );
	protected int _deviceResolution = G2dResolutionConst.PRINTER_SCALE;
	protected double _fontScl = 1.0;
	protected boolean _modified = false;

	public G2dPanel()
	{
		super( new GridBagLayout() );
		setBackground( Color.white );
		_legendPanel.setOpaque( false );
		addMouseListener( new MouseAdapter()
		{
			@Override
			public void mousePressed( MouseEvent e )
			{
				if( e.isPopupTrigger() )
					popupAt( e.getX(), e.getY(), e.getModifiersEx() );
			}

			@Override
			public void mouseReleased( MouseEvent e )
			{
				if( e.isPopupTrigger() )
					popupAt( e.getX(), e.getY(), e.getModifiersEx() );
			}
		} );
	}

	public void buildComponents( List data )
	{
		buildComponents( data, true, true );
	}

	public void buildComponents( List data, boolean updateRanges, boolean createNewPlots )
	{
		buildComponents( data, new ArrayList(), updateRanges, createNewPlots );
	}

	public void buildComponents( List data, List props )
	{
		buildComponents( data, props, true, true );
	}

	/**
	 * Plots the data with the line properties given for its curves, in order; an entry may also
	 * be a Color, and missing ones get colors of their own.
	 * @param updateRanges fit the axes to the data
	 * @param createNewPlots make the viewport, axes and their parts anew
	 */
	public void buildComponents( List data, List props, boolean updateRanges, boolean createNewPlots )
	{
		if( data == null || data.isEmpty() )
		{
			buildDefaultComponents();
			return;
		}
		_plotObjects = new Vector( data );
		G2dData first = (G2dData) data.get( 0 );
		if( createNewPlots || _viewports.length == 0 )
			layoutPlot( first );
		Viewport vp = _viewports[0];
		vp.clearGlyphs();
		ColorProducer colors = new ColorProducer();
		colors.restart( props == null ? 0 : props.size() );
		int curve = 0;
		Set<String> names = new LinkedHashSet<>();
		for( Object o : data )
		{
			G2dData d = (G2dData) o;
			d.load();
			G2dGlyph glyph = G2dGlyphFactory.createGlyph( vp, d, vp.getScale() );
			List lineProps = new ArrayList();
			for( int c = 0; c < Math.max( 1, d.getCurveCount() ); c++, curve++ )
			{
				Object p = props != null && curve < props.size() ? props.get( curve ) : colors.next();
				lineProps.add( p instanceof G2dLineProperties ? p : new G2dLineProperties( p instanceof Color ? (Color) p : colors.next() ) );
			}
			glyph.setLineProperties( lineProps );
			vp.addGlyph( glyph );
			names.add( d.getName() );
		}
		if( updateRanges )
			computeRanges( vp );
		_title.setText( String.join( ", ", names ) );
		buildLegend();
		revalidate();
		repaint();
	}

	/** an empty plot of value axes */
	public void buildDefaultComponents()
	{
		_plotObjects = new Vector();
		layoutPlot( null );
		buildLegend();
		revalidate();
		repaint();
	}

	private Axis createAxis( String name, int type )
	{
		if( type == G2dData.CATEGORY_AXIS )
			return new CategoryAxis( name );
		if( type == G2dData.TIME_AXIS )
			return new TSAxis( name );
		return new Axis( name );
	}

	private AxisTics createTics( Axis axis, Viewport vp, int alignment )
	{
		if( axis instanceof CategoryAxis )
			return new CategoryAxisTics( this, (CategoryAxis) axis, vp, alignment );
		if( axis instanceof TSAxis )
			return new TSAxisTics( this, (TSAxis) axis, vp, alignment );
		return new AxisTics( this, axis, vp, alignment );
	}

	/**
	 * Lays out title, viewport, axes with their tics and labels, spacers and legend.
	 */
	private void layoutPlot( G2dData first )
	{
		removeAll();
		Viewport vp = new Viewport( this, "Viewport 1" );
		Axis x = createAxis( "X1", first == null ? G2dData.LINEAR_AXIS : first.getXAxisType() );
		Axis y = createAxis( "Y1", first == null ? G2dData.LINEAR_AXIS : first.getYAxisType() );
		vp.addAxis( x );
		vp.addAxis( y );
		AxisTics xTics = createTics( x, vp, 2 );
		AxisTics yTics = createTics( y, vp, 0 );
		AxisLabel xLabel = new AxisLabel( vp, this, "X1", first == null ? "" : first.getXAxisName() );
		AxisLabel yLabel = new AxisLabel( vp, this, "Y1", first == null ? "" : first.getYAxisName() );
		vp.setAxisLabel( xLabel );
		vp.setAxisLabel( yLabel );
		_title = new G2dTitle( this );
		_viewports = new Viewport[] { vp };
		_axisTics = new ArrayList<>();
		_axisTics.add( xTics );
		_axisTics.add( yTics );
		add( _title, 0, 0, 4, 0, 0 );
		add( new G2dSpacer( this, y, 2 ), 2, 1, 1, 0, 0 );
		add( yLabel, 0, 2, 1, 0, 0 );
		add( yTics, 1, 2, 1, 0, 0 );
		add( vp, 2, 2, 1, 1, 1 );
		add( new G2dSpacer( this, x, 1 ), 3, 2, 1, 0, 0 );
		add( xTics, 2, 3, 1, 0, 0 );
		add( xLabel, 2, 4, 1, 0, 0 );
		_legendPanel.removeAll();
		add( _legendPanel, 0, 5, 4, 0, 0 );
		for( Component c : getComponents() )
			if( c instanceof G2dComponent )
				( (G2dComponent) c ).createPopupMenu();
		computeRanges( vp );
	}

	private void add( Component c, int x, int y, int width, double weightx, double weighty )
	{
		GridBagConstraints gc = new GridBagConstraints( x, y, width, 1, weightx, weighty,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 );
		add( c, gc );
	}

	/**
	 * Fits the axes of the viewport to its data; a category axis takes the data's limits as
	 * they are.
	 */
	private void computeRanges( Viewport vp )
	{
		double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE, yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
		for( G2dGlyph glyph : vp.getGlyphs() )
		{
			G2dData d = (G2dData) glyph.getG2dObject();
			WorldRect r = d.getBounds();
			if( r == null || ( r.x1 == r.x2 && r.y1 == r.y2 && d.getYValues( 0 ).length == 0 ) )
				continue;
			xMin = Math.min( xMin, Math.min( r.x1, r.x2 ) );
			xMax = Math.max( xMax, Math.max( r.x1, r.x2 ) );
			yMin = Math.min( yMin, Math.min( r.y1, r.y2 ) );
			yMax = Math.max( yMax, Math.max( r.y1, r.y2 ) );
		}
		if( xMin > xMax )
		{
			xMin = yMin = 0;
			xMax = yMax = 1;
		}
		Axis x = vp.getMasterAxis( 0 );
		if( x instanceof CategoryAxis )
			x.setLimits( xMin, xMax );
		else
			x.computeScale( xMin, xMax );
		vp.getMasterAxis( 1 ).computeScale( yMin, yMax );
	}

	/** a legend entry for each curve of each glyph */
	private void buildLegend()
	{
		_legendPanel.removeAll();
		for( Viewport vp : _viewports )
		{
			for( G2dGlyph glyph : vp.getGlyphs() )
			{
				for( int c = 0; c < ( (G2dData) glyph.getG2dObject() ).getCurveCount(); c++ )
				{
					LegendItem item = new LegendItem( this, glyph, c );
					item.setLayout( new LegendItemLayout() );
					item.add( item.pict );
					item.add( item.label );
					_legendPanel.add( item );
				}
			}
		}
	}

	/** places a legend entry's sample at its left and its label beside it */
	private static class LegendItemLayout implements LayoutManager
	{
		public void layoutContainer( Container parent )
		{
			LegendItem item = (LegendItem) parent;
			Dimension l = item.label.getPreferredSize();
			item.pict.setBounds( 0, 0, PICT_WIDTH, l.height );
			item.label.setBounds( PICT_WIDTH + 4, 0, l.width, l.height );
		}

		public Dimension preferredLayoutSize( Container parent )
		{
			Dimension l = ( (LegendItem) parent ).label.getPreferredSize();
			return new Dimension( PICT_WIDTH + 4 + l.width, l.height );
		}

		public Dimension minimumLayoutSize( Container parent )
		{
			return preferredLayoutSize( parent );
		}

		public void addLayoutComponent( String name, Component comp )
		{
		}

		public void removeLayoutComponent( Component comp )
		{
		}
	}

	/**
	 * Sends a right-click at a point of the plot to the part under it.
	 * @return true when a popup menu was shown
	 */
	public boolean popupAt( int x, int y, int modifiers )
	{
		Component c = SwingUtilities.getDeepestComponentAt( this, x, y );
		while( c != null && c != this && !( c instanceof G2dComponent ) )
			c = c.getParent();
		if( !( c instanceof G2dComponent ) )
			return false;
		Point p = SwingUtilities.convertPoint( this, x, y, c );
		if( c instanceof Viewport )
			return !ignorePopupPlotEvent() && ( (Viewport) c ).objectPopupMenu( p, modifiers );
		Point q = SwingUtilities.convertPoint( this, x, y, c.getParent() );
		if( c instanceof LegendItem.LegendLabel )
			return ( (LegendItem.LegendLabel) c ).objectPopupMenu( new PixelPoint( q.x, q.y ), modifiers );
		if( c instanceof G2dPointerComponent )
			return ( (G2dPointerComponent) c ).objectPopupMenu( new ScreenPoint( q.x, q.y ), modifiers );
		( (G2dComponent) c ).showPopup( p.x, p.y );
		return true;
	}

	/** true to leave right-clicks in the plotting area unanswered */
	public boolean ignorePopupPlotEvent()
	{
		return false;
	}

	public Viewport[] getViewports()
	{
		return _viewports;
	}

	/** dots an inch of the device drawn on */
	public int getDeviceResoultion()
	{
		return _deviceResolution;
	}

	public double getFontScl()
	{
		return _fontScl;
	}

	/** marks the plot changed and draws it again */
	public void modified()
	{
		boolean old = _modified;
		_modified = true;
		firePropertyChange( "modified", old, true );
		repaint();
	}

	public boolean isModified()
	{
		return _modified;
	}

	/**
	 * @param i 0 the tics of the X1 axis, 1 those of the Y1 axis
	 */
	public AxisTics getAxisTics( int i )
	{
		return i >= 0 && i < _axisTics.size() ? _axisTics.get( i ) : null;
	}

	public JPanel getLegendPanel()
	{
		return _legendPanel;
	}

	public Vector getPlotObjects()
	{
		return _plotObjects;
	}
}
