package rma.swing;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Bold title at the top of a pop-up menu.
 */
public class RmaJMenuLabel extends JLabel
{
	public RmaJMenuLabel(String text)
	{
		super(text, CENTER);
		setFont(getFont().deriveFont(Font.BOLD));
		setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
	}
}
