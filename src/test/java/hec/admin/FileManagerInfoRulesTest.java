/*
 * Checks the file manager window's row colours and its Unlock button against rows handed straight
 * to its model, with no server behind it.
 */
package hec.admin;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The rules beneath the file manager window: the row colours and when Unlock is enabled.
 */
class FileManagerInfoRulesTest
{
	/**
	 * Builds a six-column row with the path first, the lock user at index 4 and the tag at index
	 * 5; the other values only fill their places.
	 */
	static Vector row(String path, String user, String tag)
	{
		return new Vector(Arrays.asList(path, "1", "", "", user, tag));
	}

	@Test
	void rowColoursAndUnlockFollowLockAndTag() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		SwingUtilities.invokeAndWait(() -> {
			FileManagerInfoJDialog d = new FileManagerInfoJDialog(null);
			Vector rows = new Vector(Arrays.asList(row("a", "alice", "bob"), row("b", null, "bob"), row("c", "", null)));
			d._model.setFileInfoVector(rows);
			// A row with a user is red, a row with no user but a tag is blue, and a row with an
			// empty user and no tag keeps the table's own foreground.
			assertEquals(Color.red, d.fileTable.getRowForeground(0, 1));
			assertEquals(Color.blue, d.fileTable.getRowForeground(1, 1));
			assertEquals(d.fileTable.getForeground(), d.fileTable.getRowForeground(2, 1));

			d.fileTable.setRowSelectionInterval(1, 1);
			// Unlock is enabled for the blue row and the red row, and disabled for the row that
			// has neither a user nor a tag.
			assertTrue(d.unlockButton.isEnabled());
			d.fileTable.setRowSelectionInterval(2, 2);
			assertFalse(d.unlockButton.isEnabled());
			d.fileTable.setRowSelectionInterval(0, 0);
			assertTrue(d.unlockButton.isEnabled());
			// the rows reloaded: the selection clears and Unlock goes off
			d._model.setFileInfoVector(new Vector());
			assertFalse(d.unlockButton.isEnabled());
			d.dispose();
		});
	}
}
