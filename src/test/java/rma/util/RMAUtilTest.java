/*
 * Checks RMAUtil's colour chooser and file dialogs by answering them with whenShown while the call
 * blocks the test thread, and its search for buttons by their text. The tests need a display and
 * are skipped when headless. The file tests share RMAUtil.CURRENT_DIRECTORY, so the save relies on
 * the open that runs before it.
 */
package rma.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import rma.swing.RmaJButton;

class RMAUtilTest
{
	/** acts on the first showing dialog of that title once it is up */
	private static void whenShown(String title, Consumer<Dialog> action)
	{
		// A Swing Timer fires on the event thread every 200 ms, so it can reach a modal dialog
		// that blocks the test thread. It stops before the action runs, so the action runs at most
		// once.
		Timer timer = new Timer(200, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
			{
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
				{
					timer.stop();
					action.accept((Dialog) w);
				}
			}
		});
		timer.start();
	}

	@Test
	void colorChooserAndFileDialogsReturnTheChoice()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		// Each dialog is titled with the button to press, so OK returns the red just chosen and
		// Cancel returns the starting blue.
		for (String button : new String[] {"OK", "Cancel"})
		{
			whenShown(button, d -> {
				((JColorChooser) ((JDialog) d).getContentPane().getComponent(0)).setColor(Color.red);
				RMAUtil.findButtonFromText(JButton.class, button, ((JDialog) d).getContentPane()).doClick();
			});
			assertEquals(button.equals("OK") ? Color.red : Color.blue, RMAUtil.colorChooser(null, Color.blue, button));
		}

		String dir = System.getProperty("java.io.tmpdir") + File.separator;
		whenShown("Open", d -> {
			((FileDialog) d).setFile("a.dss");
			d.setVisible(false);
		});
		// Hiding the file dialog with a file set is taken as the choice, and the chosen directory
		// is kept in CURRENT_DIRECTORY.
		assertEquals(new File(dir + "a.dss"), RMAUtil.fileOpen(null, "Open", dir, null));
		assertEquals(dir, RMAUtil.CURRENT_DIRECTORY);
		whenShown("Save", d -> d.setVisible(false));
		// No directory is given, so the save opens in the directory that the open above recorded.
		assertEquals(new File(dir + "b.txt"), RMAUtil.fileSave(null, "Save", null, "b.txt"));
	}

	@Test
	void colorChooserBuildsEachPageOnce()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		List<Integer> counts = new ArrayList<>();
		whenShown("Pages", d -> {
			JColorChooser chooser = (JColorChooser) ((JDialog) d).getContentPane().getComponent(0);
			for (javax.swing.colorchooser.AbstractColorChooserPanel page : chooser.getChooserPanels())
			{
				counts.add(page.getComponentCount());
			}
			RMAUtil.findButtonFromText(JButton.class, "OK", ((JDialog) d).getContentPane()).doClick();
		});
		RMAUtil.colorChooser(null, Color.red, "Pages");
		// The counts follow the order of the chooser's pages.
		assertEquals(List.of(1, 6, 8), counts, "swatch grid, HSB labels and sliders, RGBA labels and spinners");
	}

	@Test
	void buttonsOfASubclassAreFoundByTheirText()
	{
		JPanel inner = new JPanel();
		RmaJButton ok = new RmaJButton("OK");
		inner.add(ok);
		JPanel panel = new JPanel();
		panel.add(new JButton("Cancel"));
		panel.add(inner);
		// The search descends into the nested panel and matches an RmaJButton as a JButton.
		assertSame(ok, RMAUtil.findButtonFromText(JButton.class, "OK", panel));
	}
}
