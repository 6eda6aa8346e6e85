/*
 * Edits an AxisProp for a time axis. fillPanel shows its actual limits, in minutes, as date-time
 * text, along with the default check box and the label levels. savePanel parses the text back into
 * both the limits and the actual limits, updating the held AxisProp in place. setData and refresh
 * both refill the panel from that AxisProp. Selecting "Default limits" disables the two text
 * fields.
 */
package hec.gfx2d;

import hec.geometry.AxisProp;
import hec.heclib.util.HecTime;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.swing.DefaultJPanel;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJTextField;

/**
 * Edits the limits of a time axis as dates and times ("20Apr2008 0600"), and its label levels;
 * "Default limits" goes back to the limits of the data.
 */
public class TsAxisScalePropertiesPanel extends DefaultJPanel
{
	private final RmaJCheckBox _default = new RmaJCheckBox( "Default limits" );
	private final RmaJTextField _start = new RmaJTextField( 16 );
	private final RmaJTextField _end = new RmaJTextField( 16 );
	/**
	 * Only one or two label levels can be chosen, and fillPanel clamps the stored count into this
	 * range.
	 */
	private final JSpinner _levels = new JSpinner( new SpinnerNumberModel( 2, 1, 2, 1 ) );
	private AxisProp _prop = new AxisProp();

	public TsAxisScalePropertiesPanel()
	{
		super( new BorderLayout() );
		setName( "Scale" );
		add( G2dLinePropertiesPanel.page( _default, new JLabel(), new JLabel( "Start:" ), _start, new JLabel( "End:" ), _end,
			new JLabel( "Label levels:" ), _levels ), BorderLayout.CENTER );
		_default.addActionListener( e -> {
			_start.setEnabled( !_default.isSelected() );
			_end.setEnabled( !_default.isSelected() );
		} );
	}

	public void setData( AxisProp prop )
	{
		_prop = prop;
		fillPanel();
	}

	@Override
	public AxisProp getData()
	{
		return _prop;
	}

	/** shows the limits of the data again */
	public void refresh()
	{
		fillPanel();
	}

	private static String text( double minutes )
	{
		HecTime t = new HecTime();
		// The minutes are rounded to a whole number because the time is set from an int.
		t.set( (int) Math.round( minutes ) );
		return t.dateAndTime( 4 );
	}

	@Override
	public void fillPanel()
	{
		_default.setSelected( _prop.isDefaultLimits );
		_start.setText( text( _prop.actmin ) );
		_end.setText( text( _prop.actmax ) );
		_start.setEnabled( !_prop.isDefaultLimits );
		_end.setEnabled( !_prop.isDefaultLimits );
		_levels.setValue( Math.max( 1, Math.min( 2, _prop.numTicLabelLayers ) ) );
	}

	@Override
	public boolean savePanel()
	{
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		// The text is parsed only for custom limits. A non-zero parse status or a start not before
		// the end stops the save, and the dialog then stays open because false was returned.
		if( !_default.isSelected() && ( start.set( _start.getText() ) != 0 || end.set( _end.getText() ) != 0
			|| !start.lessThan( end ) ) )
		{
			JOptionPane.showMessageDialog( this, "Enter a start before the end, such as 20Apr2008 0600.",
				"Axis Scale", JOptionPane.ERROR_MESSAGE );
			return false;
		}
		_prop.isDefaultLimits = _default.isSelected();
		// With default limits, the old min and max are left as they were.
		if( !_prop.isDefaultLimits )
		{
			_prop.min = _prop.actmin = start.value();
			_prop.max = _prop.actmax = end.value();
		}
		_prop.numTicLabelLayers = (Integer) _levels.getValue();
		return true;
	}
}
