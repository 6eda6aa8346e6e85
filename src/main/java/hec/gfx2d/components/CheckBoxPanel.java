/*
 * Keeps a list of component panels whose controls follow one check box: each toggle of the box,
 * and each setSelected call, passes the box's state to every panel added so far.
 */
package hec.gfx2d.components;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import rma.swing.RmaJCheckBox;

/**
 * A check box that turns the controls of its component panels on and off.
 */
public class CheckBoxPanel extends JPanel
{
	private final RmaJCheckBox _check;
	private final List<ComponentPanel> _panels = new ArrayList<>();

	public CheckBoxPanel( String text )
	{
		super( new BorderLayout() );
		_check = new RmaJCheckBox( text );
		_check.addItemListener( e -> enablePanels() );
		add( _check, BorderLayout.WEST );
	}

	public void addComponentPanel( ComponentPanel panel )
	{
		_panels.add( panel );
		// A panel added late takes the box's current state at once, so it does not wait for the
		// next toggle.
		panel.setComponentsEnabled( _check.isSelected() );
	}

	private void enablePanels()
	{
		for( ComponentPanel p : _panels )
			p.setComponentsEnabled( _check.isSelected() );
	}

	public boolean isSelected()
	{
		return _check.isSelected();
	}

	public void setSelected( boolean selected )
	{
		_check.setSelected( selected );
		enablePanels();
	}

	public void setText( String text )
	{
		_check.setText( text );
	}
}
