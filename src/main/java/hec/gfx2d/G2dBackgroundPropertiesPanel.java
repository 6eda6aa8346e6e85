/*
 * A reusable form for a label background: whether to draw it, its colour, one of seven fill
 * patterns and an opacity. The owner reads and writes each setting through its getter and setter.
 * Any change to a control repaints the SamplePanel, when one has been set.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorChooserButton;
import rma.swing.RmaJComboBox;

/**
 * The background of a label: drawn or not, its color, fill pattern and opacity.
 */
public class G2dBackgroundPropertiesPanel extends JPanel
{
	private final RmaJCheckBox _draw = new RmaJCheckBox( "Draw Background" );
	private final RmaJColorChooserButton _color = new RmaJColorChooserButton();
	/**
	 * Pattern numbers 0 to 6, drawn as swatches by G2dFillPatternRenderer instead of as digits.
	 */
	private final RmaJComboBox<Integer> _fill = new RmaJComboBox<>( new Integer[] { 0, 1, 2, 3, 4, 5, 6 } );
	/**
	 * Opacity as a whole percentage, 0 to 100, in steps of 5.
	 */
	private final JSpinner _opacity = new JSpinner( new SpinnerNumberModel( 100, 0, 100, 5 ) );
	private SamplePanel _sample;

	public G2dBackgroundPropertiesPanel()
	{
		// Zero rows means as many rows as needed, in two columns, with 5 pixel horizontal and 2
		// pixel vertical gaps.
		super( new GridLayout( 0, 2, 5, 2 ) );
		_fill.setRenderer( new G2dFillPatternRenderer() );
		add( _draw );
		// The empty cell completes the check box's row, so each caption shares a row with its
		// control.
		add( new JLabel() );
		add( new JLabel( "Color:" ) );
		add( _color );
		add( new JLabel( "Pattern:" ) );
		add( _fill );
		add( new JLabel( "Opacity (%):" ) );
		add( _opacity );
		_draw.addActionListener( e -> changed() );
		_fill.addActionListener( e -> changed() );
		_color.addSampleListener( e -> changed() );
		_opacity.addChangeListener( e -> changed() );
	}

	private void changed()
	{
		if( _sample != null )
			_sample.repaint();
	}

	public void setSamplePanel( SamplePanel sample )
	{
		_sample = sample;
	}

	public boolean isCustomEnabled()
	{
		return _draw.isSelected();
	}

	public void setCustomEnabled( boolean enabled )
	{
		_draw.setSelected( enabled );
	}

	public int getBackgroundFill()
	{
		// The items are all Integers, so the selected item can be unboxed.
		return (Integer) _fill.getSelectedItem();
	}

	public void setBackgroundFill( int fill )
	{
		_fill.setSelectedItem( fill );
	}

	public Color getBackgroundColor()
	{
		return _color.getColor();
	}

	public void setBackgroundColor( Color color )
	{
		_color.setColor( color );
	}

	/** opacity, 0 to 1 */
	public float getAlpha()
	{
		// For example, 75% gives 0.75.
		return ( (Integer) _opacity.getValue() ) / 100f;
	}

	public void setAlpha( float alpha )
	{
		// The value is rounded to a whole percent, for example 0.333 gives 33. setValue does not
		// snap it to the spinner's step of 5.
		_opacity.setValue( Math.round( alpha * 100 ) );
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		super.setEnabled( enabled );
		// JPanel does not pass enabled state to its children, so each child is set here.
		for( java.awt.Component c : getComponents() )
			c.setEnabled( enabled );
	}
}
