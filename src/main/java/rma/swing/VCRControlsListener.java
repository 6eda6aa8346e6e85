package rma.swing;

import java.util.EventListener;

/**
 * Listener of an {@link RmaVcrControls}.
 */
public interface VCRControlsListener extends EventListener
{
	/**
	 * A button was pressed; <code>controlAction</code> is one of the action constants of
	 * {@link RmaVcrControls} (TO_START, STEP_BACKWARD, STOP, PAUSE, PLAY, FAST_FORWARD,
	 * STEP_FORWARD, TO_END).
	 */
	void controlSelected(int controlAction);

	/**
	 * The slider was moved to <code>location</code>.
	 */
	void sliderMoved(int location);
}
