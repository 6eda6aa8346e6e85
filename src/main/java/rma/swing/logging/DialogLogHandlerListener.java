package rma.swing.logging;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event listener for {@link DialogLogHandler DialogLogHandler}.
 */
class DialogLogHandlerListener implements ActionListener
{
	/**
	 * Set once in the constructor; each listener is bound to a single handler.
	 */
	final DialogLogHandler handler;

	/**
	 * Create a listener to respond to actions from a DialogLogHandler.
	 * @param logHandler the DialogLogHandler object
	 */
	DialogLogHandlerListener( DialogLogHandler logHandler )
	{
    handler = logHandler;
	}

	/**
	 * Action to perform when something is happened to a DialogLogHandler.
	 * Does nothing at the moment.
	 * @param event not used
	 */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// do nothing
	}
}
