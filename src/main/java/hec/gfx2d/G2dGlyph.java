package hec.gfx2d;

import hec.geometry.Point;
import hec.geometry.Scale;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import rma.util.FillPatternFactory;
import rma.util.RMAConst;

/**
 * Draws the curves of a G2dData in a viewport, one G2dLineProperties a curve: lines through the
 * valid points, the fill above or below them and the symbols at the points.
 */
public class G2dGlyph
{
	/** pixels from a curve that still hit it */
	private static final double HIT_DISTANCE = 3;

	/** the glyph's settings: a G2dLineProperties for each curve */
	public static class GlyphProperties
	{
		public List lineProperties = new ArrayList();
	}

	protected G2dObject _g2dObject;
	protected G2dLine _line;
	protected Scale _scale;
	protected Viewport _viewport;
	/** the panel of the line properties dialog last opened from the legend */
	public G2dLinePropertiesPanel m_linePropertiesPanel;
	protected GlyphProperties _properties = new GlyphProperties();

	public G2dGlyph( Viewport viewport, G2dData data, Scale scale )
	{
		_viewport = viewport;
		_g2dObject = data;
		_scale = scale;
		for( int i = 0; i < Math.max( 1, data.getCurveCount() ); i++ )
			_properties.lineProperties.add( new G2dLineProperties() );
		_line = createG2dLine();
		_line.setGlyph( this );
		_line.setScale( scale );
		_line.setName( data.getName() );
		_line.setProperties( (G2dLineProperties) _properties.lineProperties.get( 0 ) );
	}

	/** the line that edits the properties of the first curve */
	protected G2dLine createG2dLine()
	{
		return new G2dLine();
	}

	/** listeners that the line properties dialog tells of OK and Apply, beside the plot's own */
	protected List getOKListeners()
	{
		return new ArrayList();
	}

	public GlyphProperties getProperties()
	{
		return _properties;
	}

	/**
	 * Sets the properties of the curves, one G2dLineProperties a curve.
	 */
	public void setLineProperties( List lineProperties )
	{
		_properties.lineProperties = new ArrayList( lineProperties );
		_line.setProperties( (G2dLineProperties) _properties.lineProperties.get( 0 ) );
	}

	public String getName()
	{
		return _g2dObject.getName();
	}

	public String getCurveName( int curve )
	{
		return ( (G2dData) _g2dObject ).getCurveName( curve );
	}

	public G2dObject getG2dObject()
	{
		return _g2dObject;
	}

	/**
	 * Opens the line properties dialog of a curve; OK and Apply redraw the plot.
	 */
	public void editLineProperties( int curve )
	{
		m_linePropertiesPanel = new G2dLinePropertiesPanel();
		m_linePropertiesPanel.setData( (G2dLineProperties) _properties.lineProperties.get( curve ) );
		G2dPropertiesDlg dlg = new G2dPropertiesDlg( javax.swing.SwingUtilities.windowForComponent( _viewport ),
			false, "Edit Line Properties - " + getCurveName( curve ), new rma.swing.DefaultJPanel[] { m_linePropertiesPanel } );
		dlg.addOKListener( e -> repaintPlot() );
		for( Object l : getOKListeners() )
			dlg.addOKListener( (ActionListener) l );
		dlg.setVisible( true );
	}

	/** redraws the plot and its legend */
	void repaintPlot()
	{
		if( _viewport != null && _viewport.getG2dPanel() != null )
			_viewport.getG2dPanel().repaint();
	}

	public void draw( Graphics g )
	{
		G2dData data = (G2dData) _g2dObject;
		Rectangle r = new Rectangle( 0, 0, _viewport.getWidth(), _viewport.getHeight() );
		for( int c = 0; c < data.getCurveCount(); c++ )
		{
			G2dLineProperties props = (G2dLineProperties) _properties.lineProperties.get( Math.min( c, _properties.lineProperties.size() - 1 ) );
			for( int[][] run : pixelRuns( c ) )
				drawRun( (Graphics2D) g, r, run[0], run[1], props );
		}
	}

	private void drawRun( Graphics2D g, Rectangle r, int[] x, int[] y, G2dLineProperties props )
	{
		if( props.drawLine() )
		{
			if( props.getFillType() == 1 || props.getFillType() == 2 )
			{
				int edge = props.getFillType() == 1 ? r.y : r.y + r.height;
				int n = x.length;
				int[] fx = new int[n + 2];
				int[] fy = new int[n + 2];
				System.arraycopy( x, 0, fx, 0, n );
				System.arraycopy( y, 0, fy, 0, n );
				fx[n] = x[n - 1];
				fy[n] = edge;
				fx[n + 1] = x[0];
				fy[n + 1] = edge;
				Paint p = props.getFillPaint() != null ? props.getFillPaint()
					: FillPatternFactory.createFillPattern( props.getFillPattern(), alpha( props.getFillColor(), props.getFillTransparency() ) );
				Gfx2dDrawUtil.fillPolygonClipped( g, r, fx, fy, fx.length, p );
			}
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setStroke( new BasicStroke( props.getLineWidth(), props._endStyle, BasicStroke.JOIN_MITER, 10f, props.getLinePattern(), 0f ) );
			g2.setColor( alpha( props.getLineColor(), props.getLineTransparency() ) );
			Gfx2dDrawUtil.plotPolyLineClipped( g2, r, x, y, x.length );
			g2.dispose();
		}
		if( props.drawPoints() )
		{
			for( int i = 0; i < x.length; i++ )
				Symbol.draw2( g, x[i], y[i], props.getSymbolType(), props.getPointLineColor(), props.getPointFillColor(), props.getSymbolSize(), 1 );
		}
	}

	private static Color alpha( Color c, int transparencyPercent )
	{
		return new Color( c.getRed(), c.getGreen(), c.getBlue(), (int) ( 255.0 * ( 100 - transparencyPercent ) / 100.0 ) );
	}

	/**
	 * The pixels of a curve, split where values are missing.
	 */
	private List<int[][]> pixelRuns( int curve )
	{
		G2dData data = (G2dData) _g2dObject;
		double[] x = data.getXValues( curve );
		double[] y = data.getYValues( curve );
		List<int[][]> runs = new ArrayList<>();
		List<int[]> run = new ArrayList<>();
		for( int i = 0; y != null && i <= y.length; i++ )
		{
			boolean valid = i < y.length && i < x.length && RMAConst.isValidValue( y[i] ) && RMAConst.isValidValue( x[i] );
			if( valid )
				run.add( new int[] { _scale.e2x( x[i] ), _scale.n2y( y[i] ) } );
			else if( !run.isEmpty() )
			{
				int[][] r = new int[2][run.size()];
				for( int j = 0; j < run.size(); j++ )
				{
					r[0][j] = run.get( j )[0];
					r[1][j] = run.get( j )[1];
				}
				runs.add( r );
				run.clear();
			}
		}
		return runs;
	}

	/**
	 * @return the curve drawn through (or at) the point, or -1
	 */
	public int curveAtPoint( Point p )
	{
		G2dData data = (G2dData) _g2dObject;
		for( int c = 0; c < data.getCurveCount(); c++ )
		{
			for( int[][] run : pixelRuns( c ) )
			{
				int[] x = run[0], y = run[1];
				for( int i = 0; i < x.length; i++ )
				{
					int j = Math.min( i + 1, x.length - 1 );
					if( Line2D.ptSegDist( x[i], y[i], x[j], y[j], p.x, p.y ) <= HIT_DISTANCE )
						return c;
				}
			}
		}
		return -1;
	}

	public boolean dataAtPoint( Point p )
	{
		return curveAtPoint( p ) >= 0;
	}

	/**
	 * Shows the popup menu of the curve under the point.
	 * @return true when a curve was hit
	 */
	public boolean objectPopupMenu( Point p, int optionBitField )
	{
		int curve = curveAtPoint( p );
		if( curve < 0 )
			return false;
		G2dLine line = createG2dLine();
		line.setGlyph( this );
		line.setScale( _scale );
		line.setName( getCurveName( curve ) );
		line.setProperties( (G2dLineProperties) _properties.lineProperties.get( Math.min( curve, _properties.lineProperties.size() - 1 ) ) );
		line.showPopup( _viewport, p.x, p.y );
		return true;
	}
}
