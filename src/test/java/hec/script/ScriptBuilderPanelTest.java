/*
 * Shows ExamplePanel, a small subclass of AbstractScriptBuilderPanel, in a frame and drives it
 * through its tree, text area, popup menu and buttons. Before each test the panel holds "import
 * sys\nx = 1\n", and the test waits until the text area is showing. The tests cover building the
 * tree from an XML resource and inserting a selected function by double-click, copy and paste, or
 * drag. They also cover find with wrap-around, go to line, and an external editor whose changes
 * are read back into the text.
 */
package hec.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import hec.util.Screens;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An example subclass of the script builder panel, shown and driven through its handlers. */
class ScriptBuilderPanelTest
{
	/**
	 * The only part a subclass supplies here is the name of the XML resource the tree is built
	 * from.
	 */
	static class ExamplePanel extends AbstractScriptBuilderPanel
	{
		@Override
		protected String getTreeFileName()
		{
			return "ExampleScriptTree.xml";
		}
	}

	@TempDir
	Path dir;
	JFrame frame;
	ExamplePanel panel;

	@BeforeEach
	void show() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		// The panel and frame are built and shown on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			panel = new ExamplePanel();
			frame = new JFrame("Script builder");
			frame.add(panel);
			frame.setSize(900, 500);
			frame.setVisible(true);
			try
			{
				panel.setScriptTextReader(new StringReader("import sys\nx = 1\n"));
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		});
		// The panel is ready once its text area reports a tab size of 4 and is on screen.
		waitFor(() -> panel._scriptText.getTabSize() == 4 && panel._scriptText.isShowing());
	}

	@AfterEach
	void close()
	{
		// When the assumption skips the test, the frame is never created, so it is null here.
		if (frame != null)
		{
			frame.dispose();
		}
	}

	interface Condition
	{
		boolean holds() throws Exception;
	}

	/**
	 * Checks the condition up to 100 times, sleeping 50 ms and flushing the event queue between
	 * tries, about 5 seconds in all, then asserts it.
	 */
	static void waitFor(Condition c) throws Exception
	{
		for (int i = 0; i < 100 && !c.holds(); i++)
		{
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {});
		}
		assertTrue(c.holds());
	}

	/** the path of the node named by the labels under the root */
	TreePath path(String... names)
	{
		TreeNode node = (TreeNode) panel._tree.getModel().getRoot();
		TreePath path = new TreePath(node);
		for (String name : names)
		{
			for (int i = 0; i < node.getChildCount(); i++)
			{
				if (node.getChildAt(i).toString().equals(name))
				{
					node = node.getChildAt(i);
					path = path.pathByAddingChild(node);
					break;
				}
			}
		}
		return path;
	}

	@Test
	void theTreeIsBuiltFromTheResourceWithTheClassesMethods()
	{
		TreePath getText = path("Scripts", "Script", "getText()");
		ScriptTreeNode node = (ScriptTreeNode) getText.getLastPathComponent();
		// A method leaf inserts its call prefixed with "script.", and its tooltip shows the return
		// type with the signature.
		assertEquals("script.getText()", node.getFunctionString());
		assertEquals("String getText()", node.getToolTipText());
		// Script has two method children and Missing has none.
		assertEquals(2, ((TreeNode) path("Scripts", "Script").getLastPathComponent()).getChildCount());
		assertEquals(0, ((TreeNode) path("Scripts", "Missing").getLastPathComponent()).getChildCount());
	}

	@Test
	void elementsOtherThanNodesLeaveTheNestingAlone() throws Exception
	{
		// The nested builder is given a second resource with non-node elements in it and must
		// report success.
		SwingUtilities.invokeAndWait(() -> assertTrue(
			new AbstractScriptBuilderPanel$TreeBuilder(panel, "ScriptTreeWithNotes.xml").buildTree()));
		// In that resource, Scripts and Missing are both children of the root, and Script stays
		// under Scripts.
		assertEquals(2, ((TreeNode) panel._tree.getModel().getRoot()).getChildCount());
		assertEquals("Script", path("Scripts", "Script").getLastPathComponent().toString());
		assertEquals("Missing", path("Missing").getLastPathComponent().toString());
	}

	@Test
	void doubleClickAndCopyPutTheSelectedFunctionIntoTheScript() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			panel._tree.setSelectionPath(path("Scripts", "Script"));
			// A click count of 2 makes this a double-click; with a folder selected, nothing is
			// inserted.
			panel._tree.dispatchEvent(new MouseEvent(panel._tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
			assertEquals("import sys\nx = 1\n", panel._scriptText.getText(), "a folder inserts nothing");
			panel._tree.setSelectionPath(path("Scripts", "Script", "getName()"));
			// The caret goes to the end so that the inserted function is appended after the
			// existing text.
			panel._scriptText.setCaretPosition(panel._scriptText.getText().length());
			panel._tree.dispatchEvent(new MouseEvent(panel._tree, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
			assertEquals("import sys\nx = 1\nscript.getName()", panel._scriptText.getText());
			assertTrue(panel._scriptText.isModified());

			panel._tree.setSelectionPath(path("Scripts", "Script", "getText()"));
			// The tree's copy action puts the function string on the system clipboard, and pasting
			// at caret 0 puts it before the existing text.
			panel._tree.getActionMap().get("copy").actionPerformed(null);
			panel._scriptText.setCaretPosition(0);
			panel.paste();
		});
		assertEquals("script.getText()",
			Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		assertTrue(panel._scriptText.getText().startsWith("script.getText()import sys"));
	}

	@Test
	void aNodeDraggedIntoTheTextIsDroppedAtThePoint() throws Exception
	{
		TreePath getName = path("Scripts", "Script", "getName()");
		Point[] ends = new Point[2];
		SwingUtilities.invokeAndWait(() -> {
			panel._tree.expandPath(getName.getParentPath());
			panel._tree.setSelectionPath(getName);
			// The drag starts 10 pixels into the row's middle and ends 20 pixels inside the text
			// area's lower right corner, in screen coordinates for the Robot.
			Rectangle row = panel._tree.getPathBounds(getName);
			ends[0] = new Point(row.x + 10, row.y + row.height / 2);
			SwingUtilities.convertPointToScreen(ends[0], panel._tree);
			ends[1] = new Point(panel._scriptText.getWidth() - 20, panel._scriptText.getHeight() - 20);
			SwingUtilities.convertPointToScreen(ends[1], panel._scriptText);
		});
		Robot robot = new Robot();
		robot.setAutoDelay(30);
		robot.mouseMove(ends[0].x, ends[0].y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// The mouse moves in 20 even steps from the row to the text area while the button is held.
		for (int i = 1; i <= 20; i++)
		{
			robot.mouseMove(ends[0].x + (ends[1].x - ends[0].x) * i / 20, ends[0].y + (ends[1].y - ends[0].y) * i / 20);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitFor(() -> panel._scriptText.getText().contains("script.getName()"));
	}

	/**
	 * Returns the popup menu item with exactly this text, or fails the test with that text.
	 */
	JMenuItem item(String text)
	{
		for (java.awt.Component c : panel._scriptPopup.getComponents())
		{
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
			{
				return (JMenuItem) c;
			}
		}
		throw new AssertionError(text);
	}

	@Test
	void findSelectsTheNextOccurrenceAndStartsOverAtTheEnd() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// "x" occurs at offsets 0 and 10; from caret 3, Find Next selects offset 10, and the
			// next search wraps round to offset 0.
			panel._scriptText.setText("x = 1\ny = x\n");
			panel._scriptText.setCaretPosition(3);
			item("Find...").doClick();
			Screens.find(panel._findDialog, JTextField.class).setText("x");
			Screens.button(panel._findDialog, "Find Next").doClick();
		});
		assertEquals(10, panel._scriptText.getSelectionStart());
		SwingUtilities.invokeAndWait(() -> Screens.button(panel._findDialog, "Find Next").doClick());
		assertEquals(0, panel._scriptText.getSelectionStart());
		assertEquals("x", panel._scriptText.getSelectedText());
		SwingUtilities.invokeAndWait(() -> panel._findDialog.dispose());
	}

	@Test
	void goToLineMovesTheCaret() throws Exception
	{
		// Registers a handler for the dialog that holds an option pane: it types 2 and presses OK.
		Screens.whenShown(w -> Screens.find(w, JOptionPane.class) != null, w -> {
			Screens.find(w, JTextField.class).setText("2");
			Screens.button(w, "OK").doClick();
		});
		SwingUtilities.invokeAndWait(() -> item("Go To Line...").doClick());
		assertEquals(11, panel._scriptText.getCaretPosition());
	}

	@Test
	void theExternalEditorsChangesAreReadBackAndTheEditorCanBeReset() throws Exception
	{
		// The editor script waits 0.2 seconds, then appends print(x) to the file it is given as
		// its argument.
		Path editor = Files.writeString(dir.resolve("editor.sh"), "sleep 0.2\necho 'print(x)' >> \"$1\"\n");
		Preferences prefs = Preferences.userNodeForPackage(AbstractScriptBuilderPanel.class);
		// The editor preference is set to run that script with sh.
		prefs.put(AbstractScriptBuilderPanel.EXTERNAL_EDITOR_KEY, "sh " + editor);
		SwingUtilities.invokeAndWait(() -> panel._externalEditorBtn.doClick());
		// The button is disabled while the editor runs and enabled again when it exits, by which
		// time the appended line has been read into the text.
		assertFalse(panel._externalEditorBtn.isEnabled());
		waitFor(() -> panel._externalEditorBtn.isEnabled());
		assertEquals("import sys\nx = 1\nprint(x)\n", panel._scriptText.getText());
		assertTrue(panel._externalFileField.getText().endsWith(".py"));
		assertFalse(panel._externalFileField.isEnabled());

		// Resetting the external editor removes its preference.
		SwingUtilities.invokeAndWait(() -> item("Reset External Editor").doClick());
		assertNull(prefs.get(AbstractScriptBuilderPanel.EXTERNAL_EDITOR_KEY, null));
	}
}
