/*
 * Drives the photo viewer, the progress dialog and the time-window extension dialog through their
 * command buttons on a real display. image writes a blank PNG of a given width, so the viewer's
 * icon width tells which image is on screen. Message boxes raised during validation are dismissed
 * by Screens handlers registered before the call that raises them.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.heclib.util.HecTime;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The button handlers of the photo viewer, the progress dialog and the time-window extension. */
class UtilDialogsTest
{
	@TempDir
	Path dir;

	String image(String name, int width) throws Exception
	{
		File file = dir.resolve(name).toFile();
		// Only the width varies between images (height 20), which lets the icon width identify the
		// file.
		ImageIO.write(new BufferedImage(width, 20, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	@Test
	void photoViewerStepsThroughTheImagesAndCloses() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		PhotoViewerJFrame f = new PhotoViewerJFrame("Photos", new String[] {image("dam.png", 30), image("gage.png", 40)});
		f.setVisible(true);
		// The title shows the file name and its position, here 1 of 2.
		assertEquals("dam.png (1 of 2)", f.getTitle());
		f._cmdPanel.getButton(8).doClick();
		assertEquals("gage.png (2 of 2)", f.getTitle());
		assertEquals(40, f._imageLabel.getIcon().getIconWidth());
		f._cmdPanel.getButton(8).doClick();
		// Button 8 past the last image wraps the index back to 0.
		assertEquals(0, f.getImageIndex());
		f._cmdPanel.getButton(4).doClick();
		// Button 4 closes the viewer and disposes it.
		assertFalse(f.isDisplayable());
	}

	@Test
	void progressDialogCancels()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ProgressDialog d = new ProgressDialog(null, "Copying");
		d.setMessage("Copying records");
		d.setProgress(40);
		d.setVisible(true);
		assertFalse(d.isCanceled());
		// Button 4 sets the canceled flag and hides the dialog.
		d._cmdPanel.getButton(4).doClick();
		assertTrue(d.isCanceled());
		assertFalse(d.isVisible());
	}

	@Test
	void extensionDialogTakesAValidWindowOrCancels()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		HecTime start = new HecTime("01Jan2020 0100");
		HecTime end = new HecTime("02Jan2020 0100");
		TimeWindowExtensionDialog d = new TimeWindowExtensionDialog(null, "Data lie outside the window.", start, end);
		d._startField.setText("31Dec2019 0100");
		d._endField.setText("30Dec2019 0100");
		// An end of 30Dec2019 lies before the start, so OKpressed shows a message box, which the
		// handler dismisses, and the dialog stays canceled.
		Screens.whenShown(w -> Screens.find(w, JOptionPane.class) != null, w -> Screens.button(w, "OK").doClick());
		d.OKpressed();
		assertTrue(d.isCanceled());
		d._endField.setText("05Jan2020 0100");
		d.OKpressed();
		assertFalse(d.isCanceled());
		HecTime s = new HecTime();
		HecTime e = new HecTime();
		d.getTimeWindow(s, e);
		// With a valid end, the new window replaces the original 01Jan–02Jan one.
		assertEquals("31DEC2019 0100 05JAN2020 0100", s.toString(104) + " " + e.toString(104));

		d = new TimeWindowExtensionDialog(null, "", start, end);
		// Registered before setVisible, so Cancel is clicked once the dialog shows.
		Screens.whenShown(w -> w instanceof TimeWindowExtensionDialog && w.isShowing(),
			w -> Screens.button(w, "Cancel").doClick());
		d.setVisible(true);
		assertTrue(d.isCanceled());
	}
}
