/*
 * Edits an optional line as a check box plus style, width and colour controls in a two-column
 * grid, and can preview it in a SamplePanel. Every control change only repaints the attached
 * sample, which reads the current values back through the getters while painting. Nothing is
 * stored here apart from the controls' own state.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorChooserButton;
import rma.swing.RmaJComboBox;

/**
 * A line drawn or not, with its dash pattern, width and color (the border of a label).
 */
public class SimpleLinePropertiesPanel extends JPanel
{
	private final RmaJCheckBox _draw;
	private final RmaJComboBox<float[]> _style = new RmaJComboBox<>( G2dLinePropertiesPanel.PATTERNS );
	private final RmaJComboBox<Float> _width = new RmaJComboBox<>( G2dLinePropertiesPanel.WIDTHS );
	private final RmaJColorChooserButton _color = new RmaJColorChooserButton();
	private SamplePanel _sample;

	public SimpleLinePropertiesPanel( String checkText )
	{
		super( new GridLayout( 0, 2, 5, 2 ) );
		_draw = new RmaJCheckBox( checkText );
		_style.setRenderer( new G2dLinePatternRenderer( Color.black ) );
		_width.setRenderer( new G2dLineWidthRenderer( Color.black ) );
		add( _draw );
		// This empty cell keeps the check box alone on its row, so that each label and control
		// pair lines up.
		add( new JLabel() );
		add( new JLabel( "Style:" ) );
		add( _style );
		add( new JLabel( "Width:" ) );
		add( _width );
		add( new JLabel( "Color:" ) );
		add( _color );
		_draw.addActionListener( e -> changed() );
		_style.addActionListener( e -> changed() );
		_width.addActionListener( e -> changed() );
		_color.addSampleListener( e -> changed() );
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

	public float[] getLineStyle()
	{
		return (float[]) _style.getSelectedItem();
	}

	public void setLineStyle( float[] style )
	{
		// Matches the pattern by content, then selects the list's own array. The combo box
		// compares items with equals, which for arrays means identity. A pattern not in the list
		// leaves the selection unchanged.
		for( float[] p : G2dLinePropertiesPanel.PATTERNS )
			if( Arrays.equals( p, style ) )
				_style.setSelectedItem( p );
	}

	public float getLineWidth()
	{
		return (Float) _width.getSelectedItem();
	}

	public void setLineWidth( float width )
	{
		_width.setSelectedItem( width );
	}

	public Color getLineColor()
	{
		return _color.getColor();
	}

	public void setLineColor( Color color )
	{
		_color.setColor( color );
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		super.setEnabled( enabled );
		// Passes the enabled state to every child, so the whole panel greys out together.
		for( java.awt.Component c : getComponents() )
			c.setEnabled( enabled );
	}
}
