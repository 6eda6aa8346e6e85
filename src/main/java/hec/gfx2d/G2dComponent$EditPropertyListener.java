package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that opens the properties dialog of a plot part.
 */
public class G2dComponent$EditPropertyListener implements ActionListener
{
	final G2dComponent component;

	public G2dComponent$EditPropertyListener( G2dComponent component )
	{
		this.component = component;
	}

	public void actionPerformed( ActionEvent e )
	{
		component.editProperties();
	}
}
