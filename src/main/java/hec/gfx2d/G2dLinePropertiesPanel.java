/*
 * Edits one G2dLineProperties held by reference across three tabs. setData stores it, fillPanel
 * copies its fields into the controls, and savePanel writes the controls back into that same
 * object, so callers see the edit without getData. With no object set, fillPanel leaves the
 * controls as they are and savePanel reports success without writing. It also owns the PATTERNS
 * and WIDTHS choice lists and the page helper, which the marker panels reuse.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorChooserButton;
import rma.swing.RmaJComboBox;

/**
 * Edits the G2dLineProperties of a curve in place, on the tabs Line, Fill and Symbol.
 */
public class G2dLinePropertiesPanel extends DefaultJPanel
{
	/** a dash pattern without gaps */
	public static final float[] SOLID_LINE = { 10f, 0f };
	/**
	 * Style choices, compared by content when filling; a saved pattern is the listed array
	 * instance itself, so many properties objects may share one array.
	 */
	static final float[][] PATTERNS = { SOLID_LINE, G2dLineProperties.DASH_STYLE_PATTERN,
		G2dLineProperties.DOT_STYLE_PATTERN, G2dLineProperties.DASHDOT_STYLE_PATTERN,
		G2dLineProperties.DASHDOTDOT_STYLE_PATTERN };
	/**
	 * Boxed so a stored float width is matched by Float.equals, e.g. 2f selects the third entry.
	 */
	static final Float[] WIDTHS = { 0.5f, 1f, 2f, 3f, 4f, 6f, 8f };
	private static final String[] FILL_TYPES = { "None", "Above", "Below" };

	private final JTabbedPane _tabs = new JTabbedPane();
	private final RmaJCheckBox _drawLine = new RmaJCheckBox( "Draw Line" );
	private final RmaJColorChooserButton _lineColor = new RmaJColorChooserButton();
	private final RmaJComboBox<float[]> _pattern = new RmaJComboBox<>( PATTERNS );
	private final RmaJComboBox<Float> _width = new RmaJComboBox<>( WIDTHS );
	/**
	 * Percent from 0 to 100 in steps of 5, starting at 0.
	 */
	private final JSpinner _lineTransparency = new JSpinner( new SpinnerNumberModel( 0, 0, 100, 5 ) );
	private final RmaJComboBox<String> _fillType = new RmaJComboBox<>( FILL_TYPES );
	private final RmaJColorChooserButton _fillColor = new RmaJColorChooserButton();
	private final RmaJComboBox<Integer> _fillPattern = new RmaJComboBox<>( new Integer[] { 0, 1, 2, 3, 4, 5, 6 } );
	private final JSpinner _fillTransparency = new JSpinner( new SpinnerNumberModel( 0, 0, 100, 5 ) );
	private final RmaJCheckBox _drawPoints = new RmaJCheckBox( "Draw Symbols" );
	private final RmaJComboBox<String> _symbol = new RmaJComboBox<>( Symbol.NAMES );
	/**
	 * Symbol size from 1 to 40, starting at 6 like the G2dLineProperties default.
	 */
	private final JSpinner _symbolSize = new JSpinner( new SpinnerNumberModel( 6, 1, 40, 1 ) );
	private final RmaJColorChooserButton _pointLineColor = new RmaJColorChooserButton();
	private final RmaJColorChooserButton _pointFillColor = new RmaJColorChooserButton();
	private G2dLineProperties _props;

	public G2dLinePropertiesPanel()
	{
		super( new BorderLayout() );
		setName( "Line Properties" );
		_pattern.setRenderer( new G2dLinePatternRenderer( Color.black ) );
		_width.setRenderer( new G2dLineWidthRenderer( Color.black ) );
		_fillPattern.setRenderer( new G2dFillPatternRenderer() );
		_tabs.addTab( "Line", page( _drawLine, new JLabel(), new JLabel( "Color:" ), _lineColor, new JLabel( "Style:" ), _pattern,
			new JLabel( "Width:" ), _width, new JLabel( "Transparency (%):" ), _lineTransparency ) );
		_tabs.addTab( "Fill", page( new JLabel( "Fill:" ), _fillType, new JLabel( "Color:" ), _fillColor,
			new JLabel( "Pattern:" ), _fillPattern, new JLabel( "Transparency (%):" ), _fillTransparency ) );
		_tabs.addTab( "Symbol", page( _drawPoints, new JLabel(), new JLabel( "Symbol:" ), _symbol, new JLabel( "Size:" ), _symbolSize,
			new JLabel( "Line color:" ), _pointLineColor, new JLabel( "Fill color:" ), _pointFillColor ) );
		add( _tabs, BorderLayout.CENTER );
	}

	/** label and control pairs in two columns, at the top of a page */
	static JPanel page( java.awt.Component... components )
	{
		// Zero rows lets GridLayout add as many rows as two columns need, e.g. 10 components give
		// 5 rows; gaps are 5 pixels between columns and 4 between rows.
		JPanel grid = new JPanel( new GridLayout( 0, 2, 5, 4 ) );
		for( java.awt.Component c : components )
			grid.add( c );
		JPanel page = new JPanel( new BorderLayout() );
		// Placed at NORTH so the grid keeps its preferred height instead of stretching over the
		// whole tab.
		page.add( grid, BorderLayout.NORTH );
		return page;
	}

	public void setSelectedTabIndex( int index )
	{
		_tabs.setSelectedIndex( index );
	}

	public void setData( G2dLineProperties props )
	{
		// Stored by reference without a copy, so savePanel changes this very object.
		_props = props;
	}

	@Override
	public G2dLineProperties getData()
	{
		return _props;
	}

	@Override
	public void fillPanel()
	{
		// With no properties set, the controls keep whatever they show.
		if( _props == null )
			return;
		_drawLine.setSelected( _props._drawLine );
		_lineColor.setColor( _props._lineColor );
		for( float[] p : PATTERNS )
			if( Arrays.equals( p, _props._linePattern ) )
				_pattern.setSelectedItem( p );
		_width.setSelectedItem( _props._lineWidth );
		_lineTransparency.setValue( _props._lineTransparency );
		// Clamped to 0..2 to fit the three FILL_TYPES entries.
		_fillType.setSelectedIndex( Math.max( 0, Math.min( 2, _props._fillType ) ) );
		_fillColor.setColor( _props._fillColor );
		_fillPattern.setSelectedItem( _props._fillPattern );
		_fillTransparency.setValue( _props._fillTransparency );
		_drawPoints.setSelected( _props._drawPoints );
		// Clamped into Symbol.NAMES, so an out-of-range type selects the first or last symbol.
		_symbol.setSelectedIndex( Math.max( 0, Math.min( Symbol.NAMES.length - 1, _props._symbolType ) ) );
		_symbolSize.setValue( _props._symbolSize );
		_pointLineColor.setColor( _props._pointLineColor );
		_pointFillColor.setColor( _props._pointFillColor );
	}

	@Override
	public boolean savePanel()
	{
		if( _props == null )
			return true;
		_props._drawLine = _drawLine.isSelected();
		_props._lineColor = _lineColor.getColor();
		// Stores the listed array instance, so properties saved with the same style share one
		// array.
		_props._linePattern = (float[]) _pattern.getSelectedItem();
		_props._lineWidth = (Float) _width.getSelectedItem();
		// The spinner models were built with int bounds, so their values are Integers and these
		// casts hold.
		_props._lineTransparency = (Integer) _lineTransparency.getValue();
		_props._fillType = _fillType.getSelectedIndex();
		_props._fillColor = _fillColor.getColor();
		_props._fillPattern = (Integer) _fillPattern.getSelectedItem();
		_props._fillTransparency = (Integer) _fillTransparency.getValue();
		_props._drawPoints = _drawPoints.isSelected();
		// The combo box position becomes the symbol type, the inverse of the clamped selection in
		// fillPanel.
		_props._symbolType = _symbol.getSelectedIndex();
		_props._symbolSize = (Integer) _symbolSize.getValue();
		_props._pointLineColor = _pointLineColor.getColor();
		_props._pointFillColor = _pointFillColor.getColor();
		return true;
	}
}
