/*
 * Tests the client's smaller dialogs and helpers one at a time against the running client. It
 * covers row selection in SelectObjectDialog, the ObjectChooser modes, the program-order and
 * delete-program dialogs, the progress log writer in plain and HTML form, the file chooser field,
 * the find dialog, and script locking and module download in ScriptManager. Modal dialogs are
 * opened from a background task through ClientTestSupport.inBackground, while the test thread
 * finds the window and presses its buttons. Each test first skips without a display and starts the
 * client; after the last test the client is hidden.
 */
package hec.client;

import static hec.client.ClientTestSupport.click;
import static hec.client.ClientTestSupport.find;
import static hec.client.ClientTestSupport.get;
import static hec.client.ClientTestSupport.inBackground;
import static hec.client.ClientTestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.csinterface.RmiFileManager;
import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.io.RmiFileChooserField;
import hec.io.RmiFileDialog;
import hec.io.RmiProgessLogFileWriter;
import hec.script.ScriptManager;
import hec.supplemental.client.DeleteSupplementProgramDialog;
import hec.supplemental.client.ProgramOrderJDialog;
import hec.supplemental.model.ProgramOrderItem;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rma.swing.RmaJTable;
import rma.swing.SearchableJEditorPane;

/**
 * The client's smaller pieces: choosers, the program-order dialogs, the progress log, the find dialog.
 */
class ClientPiecesTest
{
	@BeforeEach
	void start() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ClientTestSupport.startClient();
	}

	@AfterAll
	static void hide() throws Exception
	{
		ClientTestSupport.hideClient();
	}

	@Test
	void selectObjectDialogAcceptsOnlySelectableRows() throws Exception
	{
		SelectObjectDialog d = new SelectObjectDialog(new JFrame(), "", false);
		// Rows are "a", "b", "c" with {1} passed as the second argument. Selecting row 1 leaves
		// button 8 disabled, while row 2 enables it and yields "c".
		d.setSelectableObjects(new Vector(List.of("a", "b", "c")), new int[] {1});
		SwingUtilities.invokeAndWait(() -> d.m_selectObjectTable.setRowSelectionInterval(1, 1));
		assertFalse(d.m_cmdPanel.getButton(8).isEnabled());
		SwingUtilities.invokeAndWait(() -> d.m_selectObjectTable.setRowSelectionInterval(2, 2));
		assertTrue(d.m_cmdPanel.getButton(8).isEnabled());
		assertEquals(List.of("c"), d.getSelectedObjects());
		d.dispose();
	}

	@Test
	void chooserModesHaveTheirButtonsAndNewNeedsAUniqueName() throws Exception
	{
		ObjectChooser delete = new ObjectChooser(ClientApp.frame(), false, ObjectChooser.DELETE, ObjectChooser.USES_TABLE);
		delete.setObjectList(new Vector(List.of("b", "a")));
		// The list is shown sorted, so "b","a" puts "a" in row 0.
		assertEquals("a", delete._idTableModel.getValueAt(0, 0));
		SwingUtilities.invokeAndWait(() -> delete._idTable.setRowSelectionInterval(0, 0));
		// In DELETE mode, button 64 is enabled only while a row is selected.
		assertTrue(delete.panelButtons.getButton(64).isEnabled());
		SwingUtilities.invokeAndWait(() -> delete._idTable.clearSelection());
		assertFalse(delete.panelButtons.getButton(64).isEnabled());
		delete.dispose();

		ObjectChooser create = new ObjectChooser(ClientApp.frame(), false, ObjectChooser.NEW,
			ObjectChooser.USES_TABLE | ObjectChooser.USES_CONFIGURATION);
		create.setObjectList(new Vector(List.of("a")));
		// NEW mode offers button 512 and has no button 64.
		assertTrue(create.panelButtons.getButton(512) != null && create.panelButtons.getButton(64) == null);
		// Name uniqueness ignores case: "A" clashes with the listed "a".
		assertFalse(create.isUniqueName("A"));
		assertTrue(create.isUniqueName("b"));
		assertNull(create.getConfiguration()); // the watershed has no configurations
		create.dispose();

		ObjectChooser save = new ObjectChooser(ClientApp.frame(), false, ObjectChooser.SAVE, ObjectChooser.USES_TABLE);
		// In SAVE mode the typed name becomes the name of the returned Identifier.
		save._namePanel.setName("Alt 2");
		assertEquals("Alt 2", ((Identifier) save.getSelectedObject()).getName());
		save.dispose();
	}

	@Test
	void programOrderMovesProgramsAndShowsTheirFieldsInDebug() throws Exception
	{
		ProgramOrderItem routing = new ProgramOrderItem("Routing", "", "", 0, true);
		ProgramOrderItem snow = new ProgramOrderItem("Snow", "snow melt", "snow.py", 4, false);
		ProgramOrderJDialog d = new ProgramOrderJDialog(ClientApp.frame(), false);
		d.fillForm(new Vector(List.of(routing, snow)));
		RmaJTable table = find(d, RmaJTable.class, null);
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
		// Snow, in row 1, moves above Routing.
		find(d, AbstractButton.class, "Move Up").doClick();
		assertEquals(List.of(snow, routing), d.getProgramOrder());
		MouseEvent over = new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0,
			table.getCellRect(0, 1, true).x + 2, table.getCellRect(0, 1, true).y + 2, 0, false);
		assertEquals(null, table.getToolTipText(over));
		// The first item of the first menu turns on the debug tooltip, which shows the row's
		// paramString; Snow now sits in row 0.
		d.getJMenuBar().getMenu(0).getItem(0).setSelected(true);
		assertEquals(snow.paramString(), table.getToolTipText(over));
		d.dispose();

		DeleteSupplementProgramDialog delete = new DeleteSupplementProgramDialog(ClientApp.frame(), false);
		delete.fillForm(new Vector(List.of(routing, snow)));
		RmaJTable programs = find(delete, RmaJTable.class, null);
		assertEquals(1, programs.getRowCount()); // the standard model isn't listed
		SwingUtilities.invokeAndWait(() -> programs.setRowSelectionInterval(0, 0));
		Future<Object> pressed = inBackground(() ->
		{
			// Delete raises a modal Yes/No question, so the click runs from a background task on
			// the event thread while clickOption answers it.
			SwingUtilities.invokeAndWait(() -> find(delete, AbstractButton.class, "Delete").doClick());
			return null;
		});
		ClientTestSupport.clickOption("Yes");
		get(pressed);
		assertEquals(List.of(snow), delete.getDeletedPrograms());
		assertEquals(0, programs.getRowCount());
		delete.dispose();
	}

	@Test
	void progressLogIsPlainOrHtmlAsTheClientSettingSays() throws Exception
	{
		File plain = ClientTestSupport.file("plain.log");
		RmiProgessLogFileWriter writer = new RmiProgessLogFileWriter(new HecFileImpl(new FilePath(plain.getPath())), "white");
		writer.write("started");
		writer.printTableRow(true, "a\tb");
		writer.close();
		// The plain log keeps only written text; the table row printed to it leaves no trace.
		assertEquals("started\n", Files.readString(plain.toPath()));

		// Read by the writer when it is built, so the second writer produces HTML.
		ClientApp.app().getProperties().setProp("client.useHtmlForLogs", "true");
		File html = ClientTestSupport.file("run.html");
		writer = new RmiProgessLogFileWriter(new HecFileImpl(new FilePath(html.getPath())), "white");
		writer.printTableRow(true, "a\tb");
		writer.printTableRow(false, "1\t2");
		writer.printSeparator();
		writer.close();
		// Reset before the checks, so later writers in this run are plain again.
		ClientApp.app().getProperties().setProp("client.useHtmlForLogs", "false");
		String text = Files.readString(html.toPath());
		// Tab-separated cells become TH cells for a header row and TD cells otherwise.
		assertTrue(text.contains("<TABLE>\n<TR><TH>a</TH><TH>b</TH></TR>"), text);
		assertTrue(text.contains("<TR><TD>1</TD><TD>2</TD></TR></P>\n<P ALIGN=LEFT></TABLE></P>\n<P ALIGN=LEFT><HR></P>"), text);
		assertTrue(text.endsWith("</BODY></HTML>"), text);
	}

	@Test
	void fileChooserFieldTakesTheFileChosenInTheWorkspace() throws Exception
	{
		JFrame frame = new JFrame();
		RmiFileChooserField field = new RmiFileChooserField();
		frame.getContentPane().add(field);
		frame.pack();
		// The chooser dialog is modal, so it runs in the background and the test picks ohio.wksp
		// from its file list.
		Future<Boolean> chosen = inBackground(() -> field.displayFileChooserDialog());
		RmiFileDialog dialog = waitForWindow(RmiFileDialog.class);
		JList list = find(dialog, JList.class, null);
		SwingUtilities.invokeAndWait(() ->
		{
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (String.valueOf(list.getModel().getElementAt(i)).endsWith("ohio.wksp"))
					list.setSelectedIndex(i);
		});
		click(RmiFileDialog.class, "Open");
		assertTrue(get(chosen));
		// The field takes the path of the workspace's config file.
		assertEquals(ClientApp.Workspace().getWorkspaceConfigFile(""), field.getText());
		frame.dispose();
	}

	@Test
	void findDialogSelectsTheNextOccurrence() throws Exception
	{
		SearchableJEditorPane pane = new SearchableJEditorPane();
		pane.setText("one two one");
		FindTextJDialog d = new FindTextJDialog(null, pane);
		d._findText.setText("one");
		assertTrue(d.find(true));
		assertEquals(0, pane.getSelectionStart());
		assertTrue(d.find(true));
		// In "one two one" the second match starts after "one two ", at 8.
		assertEquals(8, pane.getSelectionStart());
		d._findText.setText("three");
		// A text that does not occur leaves find returning false.
		assertFalse(d.find(true));
		d.dispose();
	}

	@Test
	void scriptManagerPlacesScriptsAndLocksThemForOneUserAtATime() throws Exception
	{
		ClientWorkspace ws = ClientApp.Workspace();
		String start = ClientApp.app().getAppStartDir();
		ScriptManager mine = ws.getScriptManager();
		// The "Current Watershed" tree path maps under the workspace's scripts folder, and "All
		// Watersheds" maps to the start folder's scripts.
		assertEquals(ws.getWorkspacePath() + "/scripts/ohio/Modules/", mine.getPathFromTreePath("Current Watershed/ohio/Modules"));
		assertEquals(start + "/scripts/", mine.getPathFromTreePath("All Watersheds"));

		// A second manager for user "bob" shares the client's remote file manager, so both see the
		// same locks.
		ScriptManager other = new ScriptManager(start, ws, (RmiFileManager) ClientApp.app().getFileManager().getRemote(), "bob");
		String path = ws.getWorkspacePath() + "/scripts/a.py";
		assertTrue(mine.lockScriptFile(true, path));
		// Locking again by the holder succeeds.
		assertTrue(mine.lockScriptFile(true, path));
		assertFalse(other.lockScriptFile(true, path));
		// Another user can neither take nor release the lock, and checkLockedBy names the holder.
		assertFalse(other.lockScriptFile(false, path));
		assertEquals(ClientApp.app().getUser(), other.checkLockedBy(path));
		assertTrue(mine.lockScriptFile(false, path));
		assertNull(other.checkLockedBy(path));
		assertTrue(other.lockScriptFile(true, path));
		assertTrue(other.lockScriptFile(false, path));

		Files.createDirectories(ClientTestSupport.file("scripts").toPath());
		Files.writeString(ClientTestSupport.file("scripts/tools.py").toPath(), "x = 1\n");
		assertTrue(mine.downLoadModule("tools"));
		// The module is copied from the test folder's scripts into prefs/scripts; an unknown name
		// returns false.
		assertEquals("x = 1\n", ClientTestSupport.read(ClientTestSupport.file("prefs/scripts/tools.py")));
		assertFalse(mine.downLoadModule("none"));
	}
}
