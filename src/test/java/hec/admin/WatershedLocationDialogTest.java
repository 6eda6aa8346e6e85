/*
 * Drives the watershed location dialog through its two text fields and its buttons. Bad input to
 * OK shows a message and leaves the location unchanged, good input saves it, and Cancel saves
 * nothing.
 */
package hec.admin;

import static hec.login.LoginScreens.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.model.WatershedLocation;

import java.awt.GraphicsEnvironment;
import java.nio.file.Path;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * OK saves the location only with a name and an existing folder; Cancel leaves it.
 */
class WatershedLocationDialogTest
{
	@TempDir
	Path dir;

	static WatershedLocationDialog open(WatershedLocation location)
	{
		// The dialog is shown with invokeLater, which leaves this thread free to wait for it
		// through showing.
		SwingUtilities.invokeLater(() -> new WatershedLocationDialog(null, location).setVisible(true));
		return showing(WatershedLocationDialog.class);
	}

	static void press(WatershedLocationDialog d, String name, String folder, String button)
	{
		SwingUtilities.invokeLater(() -> {
			find(d, JTextField.class, f -> true).setText(name);
			// The folder field is any text field other than the first one found, and the first one
			// is the name field.
			find(d, JTextField.class, f -> f != find(d, JTextField.class, g -> true)).setText(folder);
			button(d, button).doClick();
		});
	}

	@Test
	void okRefusesEmptyNameOrMissingFolderThenSaves()
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		WatershedLocation location = new WatershedLocation("Old", dir.toString(), "red", true);
		WatershedLocationDialog d = open(location);
		// A name made only of a space is refused, just like an empty one.
		press(d, " ", dir.toString(), "OK");
		assertEquals("Please enter a name for the watershed.", closeMessage());
		press(d, "Basin", dir.resolve("missing").toString(), "OK");
		assertTrue(closeMessage().contains("does not exist"));
		assertTrue(d.isShowing());
		assertEquals("Old", location.getName());

		press(d, "Basin", dir.toString(), "OK");
		waitUntil(() -> !d.isShowing());
		assertFalse(d.isCanceled());
		assertEquals("Basin", location.getName());
		// The location was built with the colour red; after OK its colour string reads 255,0,0.
		assertEquals("255,0,0", location.getColorString());

		WatershedLocationDialog cancelled = open(location);
		press(cancelled, "Other", dir.toString(), "Cancel");
		waitUntil(() -> !cancelled.isShowing());
		assertTrue(cancelled.isCanceled());
		assertEquals("Basin", location.getName());
	}
}
