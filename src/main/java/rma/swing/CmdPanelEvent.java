package rma.swing;

import java.awt.event.ActionEvent;

/**
 * Event of a {@link ButtonCmdPanel} handed to a {@link CmdPanelListener}; its id is the bit of
 * the pressed button.
 */
public class CmdPanelEvent extends ActionEvent
{
	public CmdPanelEvent(Object source, int id, String command)
	{
		super(source, id, command);
	}
}
