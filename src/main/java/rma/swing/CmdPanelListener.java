package rma.swing;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Listener of a {@link ButtonCmdPanel} that overrides either {@link #cmdPanelEventOccurred}
 * or the per-button methods; by default the event is passed on to the method of its button.
 */
public interface CmdPanelListener extends EventListener
{
	default void cmdPanelEventOccurred(CmdPanelEvent event)
	{
		if (event.getID() == ButtonCmdPanel.OK_BUTTON_PRESSED)
		{
			okButtonWasPressed(event);
		}
		else if (event.getID() == ButtonCmdPanel.CANCEL_BUTTON_PRESSED)
		{
			cancelButtonWasPressed(event);
		}
	}

	/** Called for the OK button; does nothing unless overridden. */
	default void okButtonWasPressed(ActionEvent e)
	{
	}

	/** Called for the Cancel button; does nothing unless overridden. */
	default void cancelButtonWasPressed(ActionEvent e)
	{
	}
}
