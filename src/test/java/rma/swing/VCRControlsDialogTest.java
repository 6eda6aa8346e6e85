/*
 * Checks that the dialog's first menu item hides it, and that the controls it holds report slider
 * moves and button presses to their listeners.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class VCRControlsDialogTest
{
	/**
	 * Adds matches to the caller's list depth first, each component before its children, so button
	 * indexes follow layout order.
	 */
	private static <T> List<T> find(Container c, Class<T> cls, List<T> found)
	{
		for (Component child : c.getComponents())
		{
			if (cls.isInstance(child)) found.add(cls.cast(child));
			if (child instanceof Container) find((Container)child, cls, found);
		}
		return found;
	}

	@Test
	void closeMenuHidesTheFrameAndControlsReportToListeners() throws Exception
	{
		List<String> seen = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			RmaVcrControls controls = new RmaVcrControls();
			// Listener events are collected in seen; invokeAndWait returns only after the body
			// ends, so the final check sees them all.
			controls.setMaxValue(9);
			controls.addVCRControlsListener(new VCRControlsListener()
			{
				@Override
				public void controlSelected(int action)
				{
					seen.add("control" + action);
				}

				@Override
				public void sliderMoved(int location)
				{
					seen.add("slider" + location);
				}
			});
			VCRControlsDialog dialog = new VCRControlsDialog(null, false, controls);
			dialog.setVisible(true);
			// The first item of the first menu closes the dialog by hiding it.
			dialog.getJMenuBar().getMenu(0).getItem(0).doClick();
			assertFalse(dialog.isVisible());
			// Setting the position from code fires no listener event; only the slider and button
			// calls add entries.
			controls.setCurrentPosition(3);
			find(controls, JSlider.class, new ArrayList<>()).get(0).setValue(5);
			// The button at index PLAY is expected to be the play button, which holds only if the
			// buttons are laid out in the order of those constants.
			find(controls, AbstractButton.class, new ArrayList<>()).get(RmaVcrControls.PLAY).doClick();
			dialog.dispose();
		});
		assertEquals(List.of("slider5", "control" + RmaVcrControls.PLAY), seen);
	}
}
