package rma.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Flat button for tool panels: its border shows only while the mouse is over it.
 */
public class FlatPanelButton extends JButton
{
	public FlatPanelButton(String text)
	{
		super(text);
		setBorderPainted(false);
		setFocusPainted(false);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseEntered(MouseEvent e)
			{
				setBorderPainted(isEnabled());
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				setBorderPainted(false);
			}
		});
	}
}
