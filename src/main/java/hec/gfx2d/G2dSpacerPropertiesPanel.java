/*
 * Lets a properties dialog edit a spacer's pixel spacing. setData names the spacer, fillPanel
 * copies its spacing into the spinner, and savePanel writes the spinner's value back. With no
 * spacer set, both do nothing and the save still reports success.
 */
package hec.gfx2d;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.swing.DefaultJPanel;

/**
 * Edits the spacing of a spacer in pixels.
 */
public class G2dSpacerPropertiesPanel extends DefaultJPanel
{
	private final JSpinner _spacing = new JSpinner( new SpinnerNumberModel( 10, 0, 500, 1 ) );
	private G2dSpacer _spacer;

	public G2dSpacerPropertiesPanel()
	{
		super( new BorderLayout() );
		setName( "Spacer" );
		add( G2dLinePropertiesPanel.page( new JLabel( "Spacing (pixels):" ), _spacing ), BorderLayout.CENTER );
	}

	public void setData( G2dSpacer spacer )
	{
		_spacer = spacer;
	}

	@Override
	public G2dSpacer getData()
	{
		return _spacer;
	}

	@Override
	public void fillPanel()
	{
		// A negative spacing is shown as 0, the spinner's lowest value, so the next save writes 0
		// back.
		if( _spacer != null )
			_spacing.setValue( Math.max( 0, _spacer.getPixelSpacing() ) );
	}

	@Override
	public boolean savePanel()
	{
		if( _spacer != null )
			_spacer.setPixelSpacing( (Integer) _spacing.getValue() );
		return true;
	}
}
