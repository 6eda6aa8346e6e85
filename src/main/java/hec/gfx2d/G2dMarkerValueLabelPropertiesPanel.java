/*
 * Shows and reads back the value, label text, alignment, position and label color of a
 * G2dMarkerProperties. setAxisType decides the caption and how the value text is converted:
 * through HecTime on TIME_AXIS, otherwise as a decimal number. fill and save work on whatever
 * object is passed and keep no reference to it. save checks the value before any other field and
 * writes nothing when it cannot be read.
 */
package hec.gfx2d;

import hec.heclib.util.HecTime;

import java.awt.BorderLayout;
import java.util.SimpleTimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorChooserButton;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

/**
 * The value and label of a marker line. On a TIME_AXIS the value is a date and time
 * ("20Apr2008 0600"), otherwise a number.
 */
public class G2dMarkerValueLabelPropertiesPanel extends JPanel
{
	public static final int VALUE_AXIS = 1;
	public static final int TIME_AXIS = 2;
	private static final String[] ALIGNS = { "Left", "Right", "Center" };
	private static final String[] POSITIONS = { "Above", "Below", "On Line" };

	private final JLabel _valueCaption = new JLabel( "Value:" );
	private final RmaJTextField _value = new RmaJTextField( 16 );
	private final RmaJCheckBox _drawLabel = new RmaJCheckBox( "Draw Label" );
	private final RmaJTextField _label = new RmaJTextField( 16 );
	private final RmaJComboBox<String> _align = new RmaJComboBox<>( ALIGNS );
	private final RmaJComboBox<String> _position = new RmaJComboBox<>( POSITIONS );
	private final RmaJColorChooserButton _color = new RmaJColorChooserButton();
	private int _axisType = VALUE_AXIS;

	public G2dMarkerValueLabelPropertiesPanel()
	{
		super( new BorderLayout() );
		add( G2dLinePropertiesPanel.page( _valueCaption, _value, _drawLabel, new JLabel(), new JLabel( "Label:" ), _label,
			new JLabel( "Alignment:" ), _align, new JLabel( "Position:" ), _position, new JLabel( "Label color:" ), _color ),
			BorderLayout.CENTER );
	}

	public void setAxisType( int type, SimpleTimeZone zone )
	{
		_axisType = type;
		// For example, TIME_AXIS with zone id UTC gives "Time (UTC):", without a zone "Time:", and
		// any other axis type "Value:".
		_valueCaption.setText( type == TIME_AXIS ? "Time" + ( zone != null ? " (" + zone.getID() + "):" : ":" ) : "Value:" );
	}

	public void fill( G2dMarkerProperties p )
	{
		if( _axisType == TIME_AXIS )
		{
			HecTime t = new HecTime();
			// The marker value is rounded to an int for HecTime, so a fractional time is shown at
			// its nearest whole unit.
			t.set( (int) Math.round( p.markerValue ) );
			_value.setText( t.dateAndTime( 4 ) );
		}
		else
			_value.setText( Double.toString( p.markerValue ) );
		_drawLabel.setSelected( p.drawLabel );
		_label.setText( p.markerLabel );
		// Both indexes are clamped to 0..2 to fit the three choices, e.g. labelAlign 7 shows
		// Center.
		_align.setSelectedIndex( Math.max( 0, Math.min( 2, p.labelAlign ) ) );
		_position.setSelectedIndex( Math.max( 0, Math.min( 2, p.labelPosition ) ) );
		_color.setColor( p.labelColor );
	}

	/**
	 * @return false when the value cannot be read
	 */
	public boolean save( G2dMarkerProperties p )
	{
		if( _axisType == TIME_AXIS )
		{
			HecTime t = new HecTime();
			// A nonzero result from set counts as unreadable text, and p is then left unchanged.
			if( t.set( _value.getText() ) != 0 )
				return false;
			p.markerValue = t.value();
		}
		else
		{
			// With NaN as the fallback, any text that yields NaN is refused, whether it could not
			// be parsed or literally reads as NaN.
			double v = RMAIO.parseDouble( _value.getText(), Double.NaN );
			if( Double.isNaN( v ) )
				return false;
			p.markerValue = v;
		}
		p.drawLabel = _drawLabel.isSelected();
		p.markerLabel = _label.getText();
		// Combo indexes are stored as they are: align 0 left, 1 right, 2 center, matching ALIGNS.
		p.labelAlign = _align.getSelectedIndex();
		p.labelPosition = _position.getSelectedIndex();
		p.labelColor = _color.getColor();
		return true;
	}
}
