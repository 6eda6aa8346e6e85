/*
 * Lays out label and control pairs for a font's family, style, size and color, plus scaling
 * settings, and builds a Font from the controls on demand. Once a sample panel is set, edits of
 * family, style, size or color push the font and color to it. The scaling box and its limits are
 * read only through their getters.
 */
package hec.gfx2d.components;

import hec.gfx2d.SamplePanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorChooserButton;
import rma.swing.RmaJComboBox;

/**
 * The font of a label: family, style, size and color, and whether it scales with the plot
 * between a minimum and maximum size. A sample panel shows the choice.
 */
public class FontPanel extends JPanel
{
	/**
	 * Ordered to match the Font style bits, so an index is itself a style: 0 plain, 1 bold, 2
	 * italic, 3 bold italic.
	 */
	private static final String[] STYLES = { "Plain", "Bold", "Italic", "Bold Italic" };

	private final RmaJComboBox<String> _family = new RmaJComboBox<>(
		GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames() );
	private final RmaJComboBox<String> _style = new RmaJComboBox<>( STYLES );
	private final JSpinner _size = new JSpinner( new SpinnerNumberModel( 12, 4, 96, 1 ) );
	private final RmaJColorChooserButton _color = new RmaJColorChooserButton();
	private final RmaJCheckBox _scaling = new RmaJCheckBox( "Scale with plot" );
	private final JSpinner _min = new JSpinner( new SpinnerNumberModel( 8, 1, 96, 1 ) );
	private final JSpinner _max = new JSpinner( new SpinnerNumberModel( 24, 1, 96, 1 ) );
	private SamplePanel _sample;

	public FontPanel( Font font )
	{
		// Zero rows with two columns lets the grid grow one row per label and control pair.
		super( new GridLayout( 0, 2, 5, 2 ) );
		setBorder( BorderFactory.createTitledBorder( "Font" ) );
		add( new JLabel( "Family:" ) );
		add( _family );
		add( new JLabel( "Style:" ) );
		add( _style );
		add( new JLabel( "Size:" ) );
		add( _size );
		add( new JLabel( "Color:" ) );
		add( _color );
		add( _scaling );
		// Blank filler for the cell beside the scaling box, so the minimum and maximum rows stay
		// paired.
		add( new JLabel() );
		add( new JLabel( "Minimum size:" ) );
		add( _min );
		add( new JLabel( "Maximum size:" ) );
		add( _max );
		setSelectedFont( font != null ? font : new Font( "Dialog", Font.PLAIN, 12 ) );
		// Listeners are added after the first setSelectedFont, so the initial fill sends nothing
		// to a sample.
		_family.addActionListener( e -> showSample() );
		_style.addActionListener( e -> showSample() );
		_size.addChangeListener( e -> showSample() );
		_color.addSampleListener( e -> showSample() );
	}

	private void showSample()
	{
		if( _sample != null )
			_sample.setSampleFont( getSelectedFont(), getFontColor() );
	}

	public void setSamplePanel( SamplePanel sample )
	{
		_sample = sample;
		showSample();
	}

	public Font getSelectedFont()
	{
		// The style index is passed straight as the Font style, and the spinner's value is an
		// Integer because its model was built from ints.
		return new Font( (String) _family.getSelectedItem(), _style.getSelectedIndex(), (Integer) _size.getValue() );
	}

	public void setSelectedFont( Font font )
	{
		if( font == null )
			return;
		_family.setSelectedItem( font.getFamily() );
		// Keeps the two style bits, which match the combo's index range; a bold italic font (1|2 =
		// 3) selects "Bold Italic".
		_style.setSelectedIndex( font.getStyle() & 3 );
		_size.setValue( font.getSize() );
	}

	public Color getFontColor()
	{
		return _color.getColor();
	}

	public void setFontColor( Color color )
	{
		_color.setColor( color );
		showSample();
	}

	public boolean useFontScaling()
	{
		return _scaling.isSelected();
	}

	public void setUseFontScaling( boolean use )
	{
		_scaling.setSelected( use );
	}

	public int getMinScalingSize()
	{
		return (Integer) _min.getValue();
	}

	public void setMinScalingSize( int size )
	{
		_min.setValue( size );
	}

	public int getMaxScalingSize()
	{
		return (Integer) _max.getValue();
	}

	public void setMaxScalingSize( int size )
	{
		_max.setValue( size );
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		super.setEnabled( enabled );
		// Reaches the direct children only, labels included.
		for( java.awt.Component c : getComponents() )
			c.setEnabled( enabled );
	}
}
