package rma.swing.table;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * Shows a colour as its background. A click opens a colour chooser; the colour picked there
 * becomes the background.
 */
public class ShowAndPickColorPanel extends JPanel
{
	public ShowAndPickColorPanel()
	{
		setOpaque(true);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				Color color = JColorChooser.showDialog(ShowAndPickColorPanel.this, "Pick a Color", getBackground());
				if( color != null )
					setBackground(color);
			}
		});
	}
}
