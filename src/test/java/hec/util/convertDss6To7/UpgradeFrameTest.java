/*
 * Runs UpgradeFrame's folder conversion from end to end. The first test writes a DSS file and
 * converts it into basin.dss, which the upgrade is expected to bring to version 7. It then points
 * the frame at the folder, turns on delete, clicks UPGRADE and waits for the background run to
 * finish. After that it checks the file version, the log, that no basin_v6.dss is left, and the
 * comparison summary. The second test checks that cancelling the Browse chooser leaves the typed
 * path.
 */
package hec.util.convertDss6To7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDss;
import hec.io.TimeSeriesContainer;
import hec.util.Screens;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpgradeFrameTest {
	@TempDir
	Path dir;

	/**
	 * Lists every descendant depth-first, each container before its own children.
	 */
	private static List<Component> all(Container c) {
		List<Component> list = new ArrayList<>();
		for (Component child : c.getComponents()) {
			list.add(child);
			if (child instanceof Container) list.addAll(all((Container) child));
		}
		return list;
	}

	/**
	 * Returns the first component of the type in that order; get() throws when there is none.
	 */
	private static <T> T find(JFrame frame, Class<T> type) {
		return all(frame.getContentPane()).stream().filter(type::isInstance).map(type::cast).findFirst().get();
	}

	@Test
	void upgradeButtonConvertsTheListedVersion6FilesComparesAndDeletes() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		String v7 = dir.resolve("made7.tmp").toString();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/B/L/FLOW/01JAN2020/1HOUR/OBS/";
		tsc.values = new double[] {1.0, 2.0};
		tsc.times = new int[] {60, 120};
		tsc.numberValues = 2;
		HecDss.open(v7).write(tsc);
		HecDSSUtilities dss = new HecDSSUtilities();
		dss.setDSSFileName(v7);
		File file = dir.resolve("basin.dss").toFile();
		// convertVersion returns 0 when the conversion succeeds.
		assertEquals(0, dss.convertVersion(file.getPath()));

		// Kept so that the finally block can restore the standard streams in case the run replaced
		// them.
		PrintStream out = System.out, err = System.err;
		UpgradeFrame[] upgrade = new UpgradeFrame[1];
		SwingUtilities.invokeAndWait(() -> upgrade[0] = new UpgradeFrame());
		JFrame frame = UpgradeFrame.getFrame(upgrade[0]);
		AbstractButton button = all(frame.getContentPane()).stream().filter(c -> c instanceof AbstractButton)
			.map(c -> (AbstractButton) c).filter(b -> "UPGRADE".equals(b.getText())).findFirst().get();
		try {
			SwingUtilities.invokeAndWait(() -> {
				JTextField path = find(frame, JTextField.class);
				path.setText(dir.toString());
				// Applies the typed folder as if Enter had been pressed.
				path.postActionEvent();
				// Compare is on by default; the click turns delete on.
				assertTrue(UpgradeFrame.getCompareCheckBox(upgrade[0]).isSelected());
				UpgradeFrame.getDeleteCheckBox(upgrade[0]).doClick();
				button.doClick();
			});
			File log = dir.resolve("basin.6to7").toFile();
			// The log is written while the task keeps the button disabled; enabled again means done.
			for (long end = System.currentTimeMillis() + 30000; !(log.exists() && button.isEnabled())
				&& System.currentTimeMillis() < end;) {
				Thread.sleep(50);
			}
			// An empty task flushes pending event-thread work, so the text pane holds the final
			// summary before it is read.
			SwingUtilities.invokeAndWait(() -> { });
			assertTrue(log.exists());
			dss = new HecDSSUtilities();
			dss.setDSSFileName(file.getPath());
			assertEquals(7, dss.getDssFileVersion());
			assertFalse(dir.resolve("basin_v6.dss").toFile().exists());
			String shown = find(frame, JTextPane.class).getText();
			assertTrue(shown.contains("1 successful comparisons"), shown);
		}
		finally {
			System.setOut(out);
			System.setErr(err);
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	void cancelInBrowseLeavesThePath() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		File sub = dir.resolve("sub").toFile();
		assertTrue(sub.mkdir());
		UpgradeFrame[] upgrade = new UpgradeFrame[1];
		SwingUtilities.invokeAndWait(() -> upgrade[0] = new UpgradeFrame());
		JFrame frame = UpgradeFrame.getFrame(upgrade[0]);
		JTextField path = find(frame, JTextField.class);
		// The handler picks a subfolder and then cancels, so the path field must keep dir.
		Screens.whenShown(w -> Screens.find(w, JFileChooser.class) != null, w -> {
			JFileChooser chooser = Screens.find(w, JFileChooser.class);
			chooser.setSelectedFile(sub);
			chooser.cancelSelection();
		});
		SwingUtilities.invokeAndWait(() -> {
			path.setText(dir.toString());
			Screens.button(frame, "Browse").doClick();
		});
		assertEquals(dir.toString(), path.getText());
		SwingUtilities.invokeAndWait(frame::dispose);
	}
}
