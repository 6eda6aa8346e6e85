/*
 * Opens a FontChooser on the event thread with a starting font, clicks one of its buttons and
 * reads back the selected font. OK returns the starting font unchanged and cancel returns null.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FontChooserTest
{
	private static Font choose(int buttonId) throws Exception
	{
		Font font = new Font("Dialog", Font.BOLD, 14);
		// A one-element array carries the font out of the lambda, which can't assign to a local
		// variable.
		Font[] result = new Font[1];
		// invokeAndWait builds and clicks the dialog on the event thread and blocks until that
		// finishes, so result[0] is set before it is read.
		SwingUtilities.invokeAndWait(() -> {
			FontChooser chooser = new FontChooser(new Frame(), "Font", false, font);
			// The button panel is component 1 of the content pane.
			ButtonCmdPanel panel = (ButtonCmdPanel)chooser.getContentPane().getComponent(1);
			panel.getButton(buttonId).doClick();
			result[0] = chooser.getSelectedFont();
		});
		return result[0];
	}

	@Test
	void okReturnsTheFontAndCancelReturnsNull() throws Exception
	{
		// 8 is the OK bit and 4 the cancel bit.
		assertEquals(new Font("Dialog", Font.BOLD, 14), choose(8));
		assertNull(choose(4));
	}
}
