/*
 * A form for the tic settings of one axis. setData wraps the given tic properties in an
 * AxisDrawProp, fillPanel copies its fields into the check boxes, spinners and colour button,
 * savePanel writes the controls back into that same object, and getData returns it. The calls need
 * that order: setData, then fillPanel, then savePanel and getData. Without savePanel, getData
 * holds only what setData supplied.
 */
package hec.gfx2d;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorChooserButton;

/**
 * Edits the tics of an axis; getData gives the edited copy.
 */
public class G2dAxisPropertiesPanel extends DefaultJPanel
{
	private final RmaJCheckBox _major = new RmaJCheckBox( "Draw Major Tics" );
	private final RmaJCheckBox _labels = new RmaJCheckBox( "Draw Tic Labels" );
	private final RmaJCheckBox _minor = new RmaJCheckBox( "Draw Minor Tics" );
	private final RmaJCheckBox _reversed = new RmaJCheckBox( "Reversed" );
	/**
	 * The spinner models are built from ints, so their values are Integers; savePanel relies on
	 * this when it casts them. Tic lengths start at 8 and 4 pixels and may run from 0 to 50.
	 */
	private final JSpinner _majorLength = new JSpinner( new SpinnerNumberModel( 8, 0, 50, 1 ) );
	private final JSpinner _minorLength = new JSpinner( new SpinnerNumberModel( 4, 0, 50, 1 ) );
	/**
	 * The label font size starts at 11 and may run from 4 to 72, in steps of 1.
	 */
	private final JSpinner _fontSize = new JSpinner( new SpinnerNumberModel( 11, 4, 72, 1 ) );
	private final RmaJColorChooserButton _color = new RmaJColorChooserButton();
	/**
	 * Replaced by each setData call; until then it is a default AxisDrawProp.
	 */
	private AxisDrawProp _prop = new AxisDrawProp();

	public G2dAxisPropertiesPanel()
	{
		super( new BorderLayout() );
		setName( "Tics" );
		add( G2dLinePropertiesPanel.page( _major, _labels, _minor, _reversed, new JLabel( "Major tic length:" ), _majorLength,
			new JLabel( "Minor tic length:" ), _minorLength, new JLabel( "Label font size:" ), _fontSize,
			new JLabel( "Color:" ), _color ), BorderLayout.CENTER );
	}

	public void setData( AxisTicsDrawProp prop )
	{
		_prop = new AxisDrawProp( prop );
	}

	@Override
	public AxisDrawProp getData()
	{
		return _prop;
	}

	@Override
	public void fillPanel()
	{
		_major.setSelected( _prop.drawMajorTics );
		_labels.setSelected( _prop.drawMajorTicLabels );
		_minor.setSelected( _prop.drawMinorTics );
		_reversed.setSelected( _prop.reversed );
		_majorLength.setValue( _prop.majorTicLength );
		_minorLength.setValue( _prop.minorTicLength );
		_fontSize.setValue( _prop.getMajorTicFontSize() );
		_color.setColor( _prop.axisTicColor );
	}

	@Override
	public boolean savePanel()
	{
		_prop.drawMajorTics = _major.isSelected();
		_prop.drawMajorTicLabels = _labels.isSelected();
		_prop.drawMinorTics = _minor.isSelected();
		_prop.reversed = _reversed.isSelected();
		_prop.majorTicLength = (Integer) _majorLength.getValue();
		_prop.minorTicLength = (Integer) _minorLength.getValue();
		// The font size goes through a setter and is not written to a field.
		_prop.setMajorTicFontSize( (Integer) _fontSize.getValue() );
		_prop.axisTicColor = _color.getColor();
		// Always accepts; no value is checked.
		return true;
	}
}
