package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lays the plot out again when the spacer dialog's spacing is accepted.
 */
class G2dSpacer$PropertiesOKListener implements ActionListener
{
	final G2dSpacer spacer;

	G2dSpacer$PropertiesOKListener( G2dSpacer spacer )
	{
		this.spacer = spacer;
	}

	public void actionPerformed( ActionEvent e )
	{
		spacer.revalidate();
		if( spacer.getG2dPanel() != null )
			spacer.getG2dPanel().repaint();
	}
}
