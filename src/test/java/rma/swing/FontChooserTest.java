/*
 * Drives a FontChooser by its buttons and keys and reads getSelectedFont. The OK path returns the
 * starting font and the cancel path returns null. A non-modal chooser is built and clicked
 * entirely on the event thread. A modal chooser blocks its builder, so it is opened by invokeLater
 * while the test thread finds it and sends it a key.
 */
package rma.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FontChooserTest
{
	/**
	 * The chooser is non-modal, so the constructor returns at once and the button can be clicked
	 * in the same event-thread task. The button panel is taken to be the content pane's second
	 * component.
	 */
	private static Font choose(int buttonId) throws Exception
	{
		Font font = new Font("Dialog", Font.BOLD, 14);
		Font[] result = new Font[1];
		SwingUtilities.invokeAndWait(() -> {
			FontChooser chooser = new FontChooser(new Frame(), "Font", false, font);
			ButtonCmdPanel panel = (ButtonCmdPanel)chooser.getContentPane().getComponent(1);
			panel.getButton(buttonId).doClick();
			result[0] = chooser.getSelectedFont();
		});
		return result[0];
	}

	@Test
	void okReturnsTheFontAndCancelReturnsNull() throws Exception
	{
		// Button id 8 acts as OK and id 4 as cancel.
		assertEquals(new Font("Dialog", Font.BOLD, 14), choose(8));
		assertNull(choose(4));
	}

	/** opens a modal chooser and presses the key in it */
	private static Font press(int key) throws Exception
	{
		CompletableFuture<Font> result = new CompletableFuture<>();
		// The modal constructor does not return until the dialog closes, so the future completes
		// only after the key has closed it.
		SwingUtilities.invokeLater(() -> result.complete(
			new FontChooser(new Frame(), "Font", true, new Font("Dialog", Font.BOLD, 14)).getSelectedFont()));
		FontChooser chooser = null;
		// The test polls up to 100 times at 50 ms, which is about 5 seconds, for a showing
		// chooser. If none appears, chooser stays null and the next line throws.
		for (int i = 0; i < 100 && chooser == null; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof FontChooser && w.isShowing())
					chooser = (FontChooser)w;
		Component panel = chooser.getContentPane().getComponent(1);
		// A raw KEY_PRESSED event is sent to the button panel, which must turn Enter into OK and
		// Escape into cancel.
		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(
			new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED)));
		try
		{
			// This throws a TimeoutException if the key did not close the dialog within 5 seconds.
			return result.get(5, TimeUnit.SECONDS);
		}
		finally
		{
			SwingUtilities.invokeAndWait(() -> { // a chooser left open would answer another test
				for (Window w : Window.getWindows())
					if (w instanceof FontChooser)
						w.dispose();
			});
		}
	}

	@Test
	void enterPressesOkAndEscapeCancelsTheModalChooser() throws Exception
	{
		assertEquals(new Font("Dialog", Font.BOLD, 14), press(KeyEvent.VK_ENTER));
		assertNull(press(KeyEvent.VK_ESCAPE));
	}

	@Test
	void aSizeBeyondTheSliderIsKept() throws Exception
	{
		Font[] result = new Font[1];
		SwingUtilities.invokeAndWait(() -> {
			FontChooser chooser = new FontChooser(new Frame(), "Font", false, new Font("Dialog", Font.PLAIN, 60));
			((ButtonCmdPanel)chooser.getContentPane().getComponent(1)).getButton(8).doClick();
			result[0] = chooser.getSelectedFont();
		});
		// A starting size of 60 survives OK, even though it lies beyond the size slider's range.
		assertEquals(60, result[0].getSize());
	}
}
