/*
 * Edits a copy of a marker line's G2dMarkerProperties. setData stores the original and clears any
 * earlier edit, and fillPanel loads the controls from that original. savePanel builds a new
 * properties object from the value panel and the controls, and getData returns it once a save has
 * succeeded, otherwise the original. The panel never writes into the original. The value panel
 * formats values by the axis type and time zone, so call setAxisType and setData before fillPanel.
 */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Arrays;
import java.util.SimpleTimeZone;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorChooserButton;
import rma.swing.RmaJComboBox;

/**
 * Edits a marker line: value and label, line and fill. getData gives the edited copy.
 */
public class G2dLineMarkerPropertiesPanel extends DefaultJPanel
{
	/**
	 * The index in this list is the fillType that is saved: 0 none, 1 above, 2 below.
	 */
	private static final String[] FILLS = { "None", "Above", "Below" };

	private final G2dMarkerValueLabelPropertiesPanel _valuePanel = new G2dMarkerValueLabelPropertiesPanel();
	private final RmaJCheckBox _drawLine = new RmaJCheckBox( "Draw Line" );
	private final RmaJComboBox<Float> _width = new RmaJComboBox<>( G2dLinePropertiesPanel.WIDTHS );
	private final RmaJComboBox<float[]> _style = new RmaJComboBox<>( G2dLinePropertiesPanel.PATTERNS );
	private final RmaJColorChooserButton _lineColor = new RmaJColorChooserButton();
	private final RmaJComboBox<String> _fill = new RmaJComboBox<>( FILLS );
	private final RmaJComboBox<Integer> _fillPattern = new RmaJComboBox<>( new Integer[] { 0, 1, 2, 3, 4, 5, 6 } );
	private final RmaJColorChooserButton _fillColor = new RmaJColorChooserButton();
	/**
	 * Starts as a default object so that fillPanel and savePanel work before setData is called.
	 */
	private G2dMarkerProperties _original = new G2dMarkerProperties();
	/**
	 * Stays null until a savePanel succeeds; setData sets it back to null.
	 */
	private G2dMarkerProperties _edited;
	private int _axisType = G2dMarkerValueLabelPropertiesPanel.VALUE_AXIS;
	private SimpleTimeZone _zone;

	public G2dLineMarkerPropertiesPanel()
	{
		super( new BorderLayout() );
		setName( "Marker Line" );
		_width.setRenderer( new G2dLineWidthRenderer( Color.black ) );
		_style.setRenderer( new G2dLinePatternRenderer( Color.black ) );
		_fillPattern.setRenderer( new G2dFillPatternRenderer() );
		add( _valuePanel, BorderLayout.NORTH );
		add( G2dLinePropertiesPanel.page( _drawLine, new JLabel(), new JLabel( "Width:" ), _width, new JLabel( "Style:" ), _style,
			new JLabel( "Line color:" ), _lineColor, new JLabel( "Fill:" ), _fill, new JLabel( "Fill pattern:" ), _fillPattern,
			new JLabel( "Fill color:" ), _fillColor ), BorderLayout.CENTER );
	}

	public void setAxisType( int type )
	{
		_axisType = type;
		// Uses the zone from the last setData call, which is null if setData has not been called
		// yet.
		_valuePanel.setAxisType( type, _zone );
	}

	public void setData( G2dMarkerProperties props, SimpleTimeZone zone )
	{
		_original = props;
		_edited = null;
		_zone = zone;
		// Passes the stored axis type again, this time with the new zone.
		_valuePanel.setAxisType( _axisType, zone );
	}

	@Override
	public G2dMarkerProperties getData()
	{
		return _edited != null ? _edited : _original;
	}

	@Override
	public void fillPanel()
	{
		_valuePanel.fill( _original );
		_drawLine.setSelected( _original.drawLine );
		_width.setSelectedItem( _original.lineWidth );
		// Compares by content, because the stored pattern is not one of these same array objects.
		// If no pattern matches, the style keeps its previous selection.
		for( float[] p : G2dLinePropertiesPanel.PATTERNS )
			if( Arrays.equals( p, _original.lineStylePattern ) )
				_style.setSelectedItem( p );
		_lineColor.setColor( _original.lineColor );
		// Keeps an out-of-range fillType inside the three choices, so 5 becomes 2 and -1 becomes
		// 0.
		_fill.setSelectedIndex( Math.max( 0, Math.min( 2, _original.fillType ) ) );
		_fillPattern.setSelectedItem( _original.fillPattern );
		_fillColor.setColor( _original.fillColor );
	}

	@Override
	public boolean savePanel()
	{
		G2dMarkerProperties p = new G2dMarkerProperties();
		// These fields have no control in the panel, so they are copied to keep them in the saved
		// object.
		p.drawOnAxis = _original.drawOnAxis;
		p.fill_axis = _original.fill_axis;
		p.fillPaint = _original.fillPaint;
		p.labelFont = _original.labelFont;
		// When the value cannot be read, nothing is stored, and _edited keeps any earlier saved
		// copy.
		if( !_valuePanel.save( p ) )
		{
			JOptionPane.showMessageDialog( this, "The value of the marker cannot be read.", "Marker Line", JOptionPane.ERROR_MESSAGE );
			return false;
		}
		p.drawLine = _drawLine.isSelected();
		p.lineWidth = (Float) _width.getSelectedItem();
		p.lineStylePattern = (float[]) _style.getSelectedItem();
		p.lineColor = _lineColor.getColor();
		// The selected index becomes the fill type, following the order of FILLS.
		p.fillType = _fill.getSelectedIndex();
		p.fillPattern = (Integer) _fillPattern.getSelectedItem();
		p.fillColor = _fillColor.getColor();
		_edited = p;
		return true;
	}
}
