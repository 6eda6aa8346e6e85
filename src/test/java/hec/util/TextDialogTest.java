/*
 * Drives TextDialog through real Swing windows and is skipped on headless systems. One test edits
 * a plain text file and saves it, then inserts a file and saves a copy through file choosers that
 * Screens approves. It also searches with the Find dialog, changes the font and exits. The other
 * test saves a DSS text record back through a parent frame implementing SavableDataFrame. menu
 * fakes a menu selection by calling actionPerformed directly with the item as the event source.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.dataTable.SavableDataFrame;
import hec.heclib.dss.HecDss;
import hec.io.DSSIdentifier;
import hec.io.TextContainer;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.FontChooser;
import rma.swing.FontChooserPanel;

class TextDialogTest
{
	@TempDir
	Path dir;

	static void menu(TextDialog d, Object item)
	{
		// The command string is empty for every item, so the dialog must tell the items apart by
		// the event source alone.
		d.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
	}

	@Test
	void editsSavesInsertsFindsAndChangesTheFontOfATextFile() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		Path file = Files.writeString(dir.resolve("notes.txt"), "first line\n");
		Path insert = Files.writeString(dir.resolve("insert.txt"), "inserted flow\n");
		TextDialog d = new TextDialog((Component) null);
		d.initialize(file.toString(), true);
		assertEquals(file.toString(), d.getTitle());
		d._textPane.setText("flow is high\n");
		// Button 8 of the command panel is the save action here, as the saved() check and the file
		// contents below confirm.
		d._cmdPanel.getButton(8).doClick();
		assertTrue(d.saved());
		assertEquals("flow is high\n", Files.readString(file));

		// The caret is set to 0 so the inserted text lands before the existing line. The chooser
		// handler is armed before the menu call because the chooser only appears during that call.
		d._textPane.setCaretPosition(0);
		Screens.chooseFile(insert.toFile());
		menu(d, d._insertItem);
		assertEquals("inserted flow\nflow is high\n", d._textPane.getText());

		Path copy = dir.resolve("copy.txt");
		Screens.chooseFile(copy.toFile());
		menu(d, d._saveAsTxtItem);
		assertTrue(d.savedAs());
		assertEquals(d._textPane.getText(), Files.readString(copy));

		d.setVisible(true);
		d._textPane.setCaretPosition(0);
		menu(d, d._findMenuItem);
		JDialog find = null;
		for (java.awt.Window w : d.getOwnedWindows())
		{
			find = "Find".equals(((JDialog) w).getTitle()) ? (JDialog) w : find;
		}
		Screens.find(find, JTextField.class).setText("flow");
		Screens.button(find, "Find Next").doClick();
		// The text is "inserted flow\nflow is high\n": "inserted " is 9 characters, so the first
		// match starts at 9. The next starts at 9 + 4 + 1 = 14, after "flow" and the newline.
		assertEquals(9, d._textPane.getSelectionStart());
		menu(d, d._findNextMenuItem);
		assertEquals(14, d._textPane.getSelectionStart());

		Font bold = new Font("Dialog", Font.BOLD, 16);
		// The handler is registered before the font menu call, so it can pick the font and press
		// OK once the chooser shows.
		Screens.whenShown(w -> w instanceof FontChooser, w -> {
			Screens.find(w, FontChooserPanel.class).setSelectedFont(bold);
			Screens.button(w, "OK").doClick();
		});
		menu(d, d._fontItem);
		assertEquals(bold, d._textPane.getFont());
		menu(d, d._exitItem);
		// The exit item disposes the dialog, which leaves it no longer displayable.
		assertTrue(!d.isDisplayable());
	}

	/** a window that stores text records in a DSS file, as a DSS viewer does */
	static class RecordFrame extends JFrame implements SavableDataFrame
	{
		final HecDss _dss;

		RecordFrame(HecDss dss)
		{
			_dss = dss;
		}

		@Override
		public boolean save(TextContainer container)
		{
			try
			{
				// A write status of 0 counts as saved; any other status, or an exception, makes
				// save return false.
				return _dss.write(container) == 0;
			}
			catch (Exception e)
			{
				return false;
			}
		}

		@Override
		public boolean saveAs(TextContainer container)
		{
			// Renames the NOTE part so the copy goes to a separate record:
			// "/BASIN/GAGE/NOTE///OBS/" becomes "/BASIN/GAGE/COPY///OBS/".
			container.fullName = container.fullName.replace("/NOTE/", "/COPY/");
			return save(container);
		}
	}

	@Test
	void savesATextRecordBackThroughTheParentFrame() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		String file = dir.resolve("basin.dss").toString();
		HecDss dss = HecDss.open(file);
		TextContainer note = new TextContainer();
		note.fullName = "/BASIN/GAGE/NOTE///OBS/";
		note.text = "gage moved";
		dss.write(note);

		TextDialog d = new TextDialog(new RecordFrame(dss));
		d.initialize((TextContainer) dss.get(new DSSIdentifier(file, note.fullName)), true);
		assertEquals(note.fullName, d.getTitle());
		d._textPane.setText("gage moved 20 m upstream");
		d._cmdPanel.getButton(8).doClick();
		assertTrue(d.saved());
		TextContainer back = (TextContainer) dss.get(new DSSIdentifier(file, note.fullName));
		assertEquals("gage moved 20 m upstream", back.text);

		// Button 2 routes through RecordFrame.saveAs, so the text must then be readable under the
		// COPY pathname.
		d._cmdPanel.getButton(2).doClick();
		assertTrue(d.savedAs());
		assertEquals("gage moved 20 m upstream",
			((TextContainer) dss.get(new DSSIdentifier(file, "/BASIN/GAGE/COPY///OBS/"))).text);
	}
}
