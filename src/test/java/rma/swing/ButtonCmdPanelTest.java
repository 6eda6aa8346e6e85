/*
 * Checks that ButtonCmdPanel builds only the buttons whose bits are in its mask. A click reports
 * the button's bit to a ButtonCmdPanelListener and calls the matching ok or cancel method on a
 * CmdPanelListener. Apply starts disabled, and while always-on is set, a request to disable it is
 * ignored.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ButtonCmdPanelTest
{
	@Test
	void buttonsSendTheirBitToBothListenerKinds()
	{
		// 14 is the sum of bits 8 (OK), 4 (cancel) and 2 (apply). Bit 16 is not in the mask, so
		// getButton(16) gives null.
		ButtonCmdPanel panel = new ButtonCmdPanel(14);
		List<String> seen = new ArrayList<>();
		// The cast picks the ButtonCmdPanelListener overload for the lambda, since
		// addCmdPanelListener also takes a CmdPanelListener.
		panel.addCmdPanelListener((ButtonCmdPanelListener)e -> seen.add("id" + e.getID()));
		panel.addCmdPanelListener(new CmdPanelListener()
		{
			@Override
			public void okButtonWasPressed(ActionEvent e)
			{
				seen.add("ok");
			}

			@Override
			public void cancelButtonWasPressed(ActionEvent e)
			{
				seen.add("cancel");
			}
		});
		assertEquals("OK", panel.getButton(8).getText());
		assertNull(panel.getButton(16));
		panel.getButton(8).doClick();
		panel.getButton(4).doClick();
		// Each click reaches both listeners in the order they were added: first the event's bit
		// id, then the ok or cancel method.
		assertEquals(List.of("id8", "ok", "id4", "cancel"), seen);
	}

	@Test
	void applyStaysOffUntilEnabledOrAlwaysOn()
	{
		ButtonCmdPanel panel = new ButtonCmdPanel(14);
		// Apply is built disabled.
		assertFalse(panel.getButton(2).isEnabled());
		panel.setApplyAlwaysOn(true);
		// With apply always on, this request to disable it has no effect.
		panel.setButtonEnable(2, false);
		assertTrue(panel.getButton(2).isEnabled());
	}
}
