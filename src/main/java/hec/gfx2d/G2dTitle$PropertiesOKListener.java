package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the accepted title properties and lays the plot out again.
 */
class G2dTitle$PropertiesOKListener implements ActionListener
{
	final G2dTitle title;

	G2dTitle$PropertiesOKListener( G2dTitle title )
	{
		this.title = title;
	}

	public void actionPerformed( ActionEvent e )
	{
		title.setProperties( title.getTitleProperties() );
		title.revalidate();
		if( title.getG2dPanel() != null )
			title.getG2dPanel().repaint();
	}
}
