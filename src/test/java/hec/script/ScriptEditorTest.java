/*
 * Drives the script editor dialog of a running client on the Swing event thread and checks what it
 * does to the workspace files and to the locks held by the remote file manager. open() starts the
 * client, opens the ohio watershed and shows a fresh editor, and close() disposes whichever editor
 * is current before hiding the client. The helpers find tree nodes by their labels, run code on
 * the event thread, and answer a modal window by registering a handler before the action that
 * opens it. In the main test, each later step relies on the files, locks and selection left by the
 * earlier ones, so the steps can't be reordered freely.
 */
package hec.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.client.ClientApp;
import hec.client.ClientTestSupport;
import hec.client.RemoteFileChooser;
import hec.csinterface.RmiFileManager;
import hec.io.RmiFileDialog;
import hec.util.Screens;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import rma.swing.FontChooser;
import rma.swing.FontChooserPanel;

/** The script editor on the running client: tree, new, edit under a lock, import, browse, format. */
class ScriptEditorTest
{
	/**
	 * Created and shown in open(); the main test replaces it with a new, unshown dialog to check
	 * the saved format, which is why close() disposes this field rather than a copy.
	 */
	ScriptEditorDialog editor;
	/**
	 * Root of the opened watershed's workspace; the tests expect script files under
	 * scripts/<watershed>/Modules/<module>/, with spaces in names turned into underscores.
	 */
	Path ws;
	/**
	 * The remote file manager, used directly to take and release locks under another user name and
	 * to read who holds a lock, independent of the editor.
	 */
	RmiFileManager files;

	@BeforeEach
	void open() throws Exception
	{
		// Skips the test instead of failing it when there is no display, since the client and its
		// dialogs need one.
		assumeFalse(GraphicsEnvironment.isHeadless());
		ClientTestSupport.startClient();
		ClientAppWrapper.openWatershed("ohio");
		// Read only after openWatershed, so that it is the workspace of that watershed.
		ws = Path.of(ClientApp.Workspace().getWorkspacePath());
		// Cast to the RMI interface so the test can call lockFile, unlockFile and getLockHolder
		// itself.
		files = (RmiFileManager) ClientApp.app().getFileManager().getRemote();
		SwingUtilities.invokeAndWait(() -> {
			editor = new ScriptEditorDialog(ClientApp.frame(), false);
			editor.setVisible(true);
		});
	}

	@AfterEach
	void close() throws Exception
	{
		// The editor is null when open() stopped before creating it, for instance when the
		// headless assumption aborts the test; hideClient still runs in that case.
		if (editor != null)
			SwingUtilities.invokeAndWait(() -> editor.dispose());
		ClientTestSupport.hideClient();
	}

	/**
	 * Walks down from the tree root, matching each name against the children's toString labels and
	 * extending the path one node at a time. For example, path("Current Watershed", "Ohio River")
	 * returns root, Current Watershed, Ohio River. A missing label fails the test with that name
	 * and its parent. Because the inner loop doesn't stop at the first match, the last child with
	 * a duplicate label wins.
	 */
	TreePath path(String... names)
	{
		TreeNode node = (TreeNode) editor.tree.getModel().getRoot();
		TreePath path = new TreePath(node);
		for (String name : names)
		{
			TreeNode next = null;
			for (int i = 0; i < node.getChildCount(); i++)
				if (node.getChildAt(i).toString().equals(name))
					next = node.getChildAt(i);
			assertTrue(next != null, name + " under " + node);
			node = next;
			path = path.pathByAddingChild(node);
		}
		return path;
	}

	/**
	 * Runs r synchronously, so any assertion after the call sees the finished UI state; an
	 * exception thrown inside r reaches the test wrapped by invokeAndWait.
	 */
	void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/** answers the next window that shows and passes the test, then runs the action that opens it */
	void answer(Predicate<Window> which, java.util.function.Consumer<Window> answer, Runnable opener) throws Exception
	{
		// The handler has to be in place before the opener runs, because a modal dialog shown
		// inside invokeAndWait keeps that call from returning until something closes the dialog.
		Screens.whenShown(which, answer);
		onEdt(opener);
	}

	static Predicate<Window> with(Class<?> type)
	{
		// Accepts a window that either is of the type or, through Screens.find, contains such a
		// component, so a dialog that wraps an option pane or a chooser still matches.
		return w -> type.isInstance(w) || Screens.find(w, type) != null;
	}

	@Test
	void newScriptEditLockImportBrowseAndFormat() throws Exception
	{
		// Resolved off the event thread; path() fails the test at once if the module node is
		// missing. The second call only checks that the module also appears under All Watersheds,
		// and its result is dropped.
		TreePath module = path("Current Watershed", "Ohio River", "Modules", "supplemental");
		path("All Watersheds", "Modules", "supplemental");
		// The folder where the module's scripts are expected: "Ohio River" becomes Ohio_River.
		String dir = ws + "/scripts/Ohio_River/Modules/supplemental/";

		// a new script, saved as .py
		onEdt(() -> {
			// Selecting the module first makes New place the script in that module's folder.
			editor.tree.setSelectionPath(module);
			editor._newButton.doClick();
			editor._scriptNameText.setText("Daily Run");
			editor._descriptionText.setText("runs daily");
			editor._scriptText.setText("print('daily')\n");
			editor._saveButton.doClick();
		});
		// The file name comes from the script name with the space replaced and .py added: "Daily
		// Run" becomes Daily_Run.py.
		Path daily = Path.of(dir + "Daily_Run.py");
		assertEquals("print('daily')\n", Files.readString(daily));
		TreePath script = path("Current Watershed", "Ohio River", "Modules", "supplemental", "Daily Run");
		// After saving, the tree selects the new script's node, and Save turns off until something
		// changes.
		assertEquals(script, editor.tree.getSelectionPath());
		assertFalse(editor._saveButton.isEnabled());

		// edit: refused while another user holds the lock, then locked by this user
		assertTrue(files.lockFile(daily.toString(), "bob"));
		answer(with(JOptionPane.class), w -> Screens.button(w, "OK").doClick(), () -> editor._editButton.doClick());
		assertFalse(editor._saveButton.isEnabled());
		assertNull(editor._lockedPath);
		assertTrue(files.unlockFile(daily.toString(), "bob"));
		// Once the other user's lock is gone, Edit takes the lock for the client's own user and
		// the lock field reads "Locked".
		onEdt(() -> editor._editButton.doClick());
		assertTrue(editor._saveButton.isEnabled());
		assertEquals("Locked", editor._lockedField.getText());
		assertEquals(ClientApp.app().getUser(), files.getLockHolder(daily.toString()));
		onEdt(() -> {
			editor._scriptText.setText("print('daily, edited')\n");
			editor._saveButton.doClick();
		});
		assertEquals("print('daily, edited')\n", Files.readString(daily));
		// Saving the edited script also releases the lock.
		assertNull(files.getLockHolder(daily.toString()));

		// Import... through RmiFileDialog
		Path source = Files.writeString(ws.resolve("gage_check.py"), "print('gage')\n");
		// Puts the selection back on the module folder so the imported script lands there.
		onEdt(() -> editor.tree.setSelectionPath(module));
		answer(with(RmiFileDialog.class), w -> {
			// The second text field in depth-first order is taken to be the file-name entry of the
			// dialog.
			List<JTextField> fields = ScriptEditorTest.textFields(w);
			fields.get(1).setText(source.toString());
			Screens.button(w, "Open").doClick();
		}, () -> editor._importButton.doClick());
		assertEquals("print('gage')\n", editor._scriptText.getText());
		// An imported script keeps the file name, extension included, as its script name; after
		// saving, the tree lists it as gage_check.
		assertEquals("gage_check.py", editor._scriptNameText.getText());
		onEdt(() -> editor._saveButton.doClick());
		assertEquals("print('gage')\n", Files.readString(Path.of(dir + "gage_check.py")));

		// Browse... through RemoteFileChooser: the text of a file of the watershed's scripts
		Files.writeString(ws.resolve("scripts/shared.py"), "print('shared')\n");
		// Edits Daily Run again so that a lock is held before Browse is used.
		onEdt(() -> {
			editor.tree.setSelectionPath(script);
			editor._editButton.doClick();
		});
		answer(with(RemoteFileChooser.class), w -> {
			ScriptEditorTest.textFields(w).get(1).setText("missing.py");
			Screens.button(w, "Open").doClick();
		}, () -> editor._browseButton.doClick()); // a name that is not there selects nothing
		// The unmatched name leaves both the script text and the override flag untouched.
		assertEquals("print('daily, edited')\n", editor._scriptText.getText());
		assertFalse(editor._overrodeScriptFile);
		// Choosing an existing file loads its text and puts its full path in the file-name field,
		// so the next Save writes to shared.py rather than Daily_Run.py.
		answer(with(RemoteFileChooser.class), w -> {
			ScriptEditorTest.textFields(w).get(1).setText("shared.py");
			Screens.button(w, "Open").doClick();
		}, () -> editor._browseButton.doClick());
		assertEquals("print('shared')\n", editor._scriptText.getText());
		assertEquals(ws.resolve("scripts/shared.py").toString(), editor._fileNameText.getText());
		onEdt(() -> {
			editor._scriptText.setText("print('shared, edited')\n");
			editor._saveButton.doClick();
		});
		assertEquals("print('shared, edited')\n", Files.readString(ws.resolve("scripts/shared.py")));

		// Import... after Browse... and Save: the imported script goes to the chosen folder
		Path flow = Files.writeString(ws.resolve("flow.py"), "print('flow')\n");
		// A new import after Browse and Save must go to the selected module folder; the assertion
		// on shared.py checks that the browsed file is not written again.
		onEdt(() -> editor.tree.setSelectionPath(module));
		answer(with(RmiFileDialog.class), w -> {
			ScriptEditorTest.textFields(w).get(1).setText(flow.toString());
			Screens.button(w, "Open").doClick();
		}, () -> editor._importButton.doClick());
		onEdt(() -> editor._saveButton.doClick());
		assertEquals("print('flow')\n", Files.readString(Path.of(dir + "flow.py")));
		assertEquals("print('shared, edited')\n", Files.readString(ws.resolve("scripts/shared.py")));

		// Format: kept in the global properties, applied at the next open
		answer(with(JColorChooser.class), w -> {
			Screens.find(w, JColorChooser.class).setColor(new Color(0x123456));
			Screens.button(w, "OK").doClick();
		}, () -> menu("Foreground...").doClick());
		answer(with(FontChooser.class), w -> {
			Screens.find(w, FontChooserPanel.class).setSelectedFont(new Font(Font.MONOSPACED, Font.BOLD, 15));
			Screens.button(w, "OK").doClick();
		}, () -> menu("Font...").doClick());
		answer(with(JOptionPane.class), w -> {
			Screens.find(w, JTextField.class).setText("6");
			Screens.button(w, "OK").doClick();
		}, () -> menu("Tab Size...").doClick());
		// Closing the dialog stores the format settings; the dialog built next reads them back in
		// its constructor, without being shown.
		onEdt(() -> editor._closeButton.doClick());
		onEdt(() -> editor = new ScriptEditorDialog(ClientApp.frame(), false));
		assertEquals(new Color(0x123456), editor._scriptText.getForeground());
		assertEquals(new Font(Font.MONOSPACED, Font.BOLD, 15), editor._scriptText.getFont());
		assertEquals(6, editor._scriptText.getTabSize());
		// Loading a different script after reopening must leave the restored tab size in place.
		onEdt(() -> editor.tree.setSelectionPath(path("Current Watershed", "Ohio River", "Modules", "supplemental", "gage_check")));
		assertEquals("print('gage')\n", editor._scriptText.getText());
		assertEquals(6, editor._scriptText.getTabSize()); // kept for each script shown
	}

	/**
	 * Saves a tab size of 3, closes the dialog while it is 20 pixels wider than the screen, and
	 * expects the new dialog to restore the tab size anyway.
	 */
	@Test
	void theTabSizeIsKeptWhenTheSavedSizeDoesNotFitTheScreen() throws Exception
	{
		answer(with(JOptionPane.class), w -> {
			Screens.find(w, JTextField.class).setText("3");
			Screens.button(w, "OK").doClick();
		}, () -> menu("Tab Size...").doClick());
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		onEdt(() -> {
			editor.setSize(screen.width + 20, 700);
			editor._closeButton.doClick();
		});
		onEdt(() -> editor = new ScriptEditorDialog(ClientApp.frame(), false));
		assertEquals(3, editor._scriptText.getTabSize());
	}

	@Test
	void scriptFilesAreNamedPyInTheFoldersDirectoryAndOneLockIsHeldAtATime() throws Exception
	{
		onEdt(() -> editor.tree.setSelectionPath(path("Current Watershed", "Ohio River", "Modules", "supplemental")));
		String dir = ws + "/scripts/Ohio_River/Modules/supplemental/";
		// A plain name gets its spaces replaced and .py appended; a name that already ends in .py
		// is used as it is.
		assertEquals(dir + "Flood_Check.py", editor.getFileName("Flood Check"));
		assertEquals(dir + "gage.py", editor.getFileName("gage.py"));
		// With the override flag set, getFileName returns whatever the file-name field holds,
		// whatever the script name.
		editor._overrodeScriptFile = true;
		editor._fileNameText.setText("/data/any.txt");
		assertEquals("/data/any.txt", editor.getFileName("Flood Check"));
		// Cleared again so the lock checks below don't depend on the override.
		editor._overrodeScriptFile = false;

		String a = dir + "a.py";
		String b = dir + "b.py";
		String user = ClientApp.app().getUser();
		// Locks for the client's own user; locking b then releases a before recording b as the
		// locked path.
		assertTrue(editor.lockScriptFile(true, a));
		assertEquals(user, files.getLockHolder(a));
		assertTrue(editor.lockScriptFile(true, b));
		assertNull(files.getLockHolder(a), "the old lock goes first");
		assertEquals(b, editor._lockedPath);
		assertTrue(files.lockFile(a, "bob"));
		// An array lets the lambda that runs on the event thread hand back its boolean result.
		boolean[] locked = new boolean[1];
		// a is held by the other user, so locking fails with a message. After that failure, no
		// path is recorded, b's lock is gone and the field is blank.
		answer(with(JOptionPane.class), w -> Screens.button(w, "OK").doClick(), () -> locked[0] = editor.lockScriptFile(true, a));
		assertFalse(locked[0]);
		assertNull(editor._lockedPath);
		assertNull(files.getLockHolder(b));
		assertEquals("", editor._lockedField.getText());
		assertTrue(files.unlockFile(a, "bob"));
		// Asking to unlock with null while nothing is held returns true.
		assertTrue(editor.lockScriptFile(false, null));
	}

	/**
	 * Searches only the first menu of the menu bar, comparing item texts, and fails with the
	 * missing text.
	 */
	JMenuItem menu(String text)
	{
		for (int i = 0; i < editor.getJMenuBar().getMenu(0).getItemCount(); i++)
			if (text.equals(editor.getJMenuBar().getMenu(0).getItem(i).getText()))
				return editor.getJMenuBar().getMenu(0).getItem(i);
		throw new AssertionError(text);
	}

	/**
	 * Collects text fields depth-first, in getComponents order, without looking inside a text
	 * field; the index-based lookups above depend on that order.
	 */
	static List<JTextField> textFields(java.awt.Container c)
	{
		List<JTextField> all = new java.util.ArrayList<>();
		for (java.awt.Component child : c.getComponents())
		{
			if (child instanceof JTextField)
				all.add((JTextField) child);
			else if (child instanceof java.awt.Container)
				all.addAll(textFields((java.awt.Container) child));
		}
		return all;
	}
}
