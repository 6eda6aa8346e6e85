package rma.swing;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Listener of a {@link ButtonCmdPanel}. The event's id is the bit of the pressed button
 * (2 Apply, 4 Cancel, 8 OK, ...).
 */
public interface ButtonCmdPanelListener extends EventListener
{
	void buttonCmdActionPerformed(ActionEvent e);
}
