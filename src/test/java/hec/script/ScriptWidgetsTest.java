/*
 * Checks three script widgets. The tests cover LineNumberPanel selecting lines on mouse presses
 * and painting numbers beside a JTextArea, and ScriptFlatButton taking its label, colour and
 * tooltips from a ScriptIdentifier. They also cover TabFixTextAreaUI keeping the tab size when
 * JTextArea.read installs a new document. The tests that show a frame skip without a display; the
 * painting test draws into an image instead.
 */
package hec.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.StringReader;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The line-number gutter beside a text area, the flat button of a script, and the tab-size fix. */
class ScriptWidgetsTest
{
	static void press(LineNumberPanel gutter, int line, int modifiers)
	{
		int y = gutter.getFontMetrics(gutter.getFont()).getHeight() * line + 2;
		gutter.dispatchEvent(new MouseEvent(gutter, MouseEvent.MOUSE_PRESSED, 0,
			modifiers | InputEvent.BUTTON1_DOWN_MASK, 2, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void theGutterSelectsALineARangeOrAll() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		JTextArea text = new JTextArea("a = 1\nb = 2\nc = 3\nd = 4\n");
		LineNumberPanel gutter = new LineNumberPanel(text);
		JFrame frame = new JFrame("Lines");
		JScrollPane scroll = new JScrollPane(text);
		scroll.setRowHeaderView(gutter);
		frame.add(scroll);
		frame.setSize(300, 200);
		SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				assertTrue(gutter.getPreferredSize().width > 0);
				press(gutter, 1, 0);
				assertEquals("b = 2\n", text.getSelectedText());
				// Both the old and the extended Shift masks are set, so the gutter sees Shift
				// whichever modifier API it reads.
				press(gutter, 3, InputEvent.SHIFT_DOWN_MASK | InputEvent.SHIFT_MASK);
				assertEquals("b = 2\nc = 3\nd = 4\n", text.getSelectedText());
				press(gutter, 2, 0);
				press(gutter, 0, InputEvent.SHIFT_DOWN_MASK | InputEvent.SHIFT_MASK);
				assertEquals("a = 1\nb = 2\nc = 3\n", text.getSelectedText());
				press(gutter, 2, InputEvent.CTRL_DOWN_MASK | InputEvent.CTRL_MASK);
				assertEquals(text.getText(), text.getSelectedText());
			});
		}
		finally
		{
			frame.dispose();
		}
	}

	@Test
	void theGutterNumbersOnlyTheLinesOfTheText()
	{
		// Three lines, the last without a newline, in a gutter six lines tall.
		LineNumberPanel gutter = new LineNumberPanel(new JTextArea("a = 1\nb = 2\nc = 3"));
		int h = gutter.getFontMetrics(gutter.getFont()).getHeight();
		gutter.setSize(40, 6 * h);
		BufferedImage image = new BufferedImage(40, 6 * h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setClip(0, 0, 40, 6 * h);
		gutter.paint(g);
		// The band from 2h to 3h is the third line, which must hold some drawn pixel; rows 3h to
		// 6h must stay background.
		assertTrue(drawn(image, 2 * h, 3 * h)); // 3
		assertFalse(drawn(image, 3 * h, 6 * h)); // nothing below it
	}

	/**
	 * Scans rows from top inclusive to bottom exclusive for any pixel that differs from the one at
	 * (0, 0), which is taken as the background, so the corner must be unpainted.
	 */
	static boolean drawn(BufferedImage image, int top, int bottom)
	{
		for (int y = top; y < bottom; y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (image.getRGB(x, y) != image.getRGB(0, 0))
					return true;
		return false;
	}

	@Test
	void theScriptButtonShowsNameTipAndColourAndCtrlShowsTheDetails() throws Exception
	{
		assumeFalse(GraphicsEnvironment.isHeadless());
		ScriptIdentifier id = new ScriptIdentifier("Daily Run", "daily", "Runs the model\nevery day",
			"daily.py", "Current Watershed/supplemental", "7", true, false);
		// "#00ff00" is parsed to exactly Color.GREEN.
		id.setBackgroundColorStr("#00ff00");
		ScriptFlatButton button = new ScriptFlatButton(id);
		JFrame frame = new JFrame("Button");
		JPanel panel = new JPanel();
		panel.add(button);
		frame.add(panel);
		frame.pack();
		SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
		try
		{
			assertEquals("Daily Run", button.getText());
			assertEquals(Color.GREEN, button.getBackground());
			MouseEvent plain = new MouseEvent(button, MouseEvent.MOUSE_MOVED, 0, 0, 3, 3, 0, false);
			// Without Ctrl, the tooltip is the description as HTML with each newline turned into
			// <BR>. With Ctrl, it lists name, file, tree path and description, and the
			// description's newline stays raw.
			assertEquals("<html>Runs the model<BR>every day</html>", button.getToolTipText(plain));
			MouseEvent ctrl = new MouseEvent(button, MouseEvent.MOUSE_MOVED, 0, InputEvent.CTRL_MASK, 3, 3, 0, false);
			assertEquals("<html>Name=Daily Run<BR>File=daily.py<BR>TreePath=Current Watershed/supplemental"
				+ "<BR>Description=Runs the model\nevery day</html>", button.getToolTipText(ctrl));
			// An empty displayed name makes the button fall back to the second constructor
			// argument, "daily".
			id.setUserDisplayedName("");
			assertEquals("daily", button.getText());
		}
		finally
		{
			frame.dispose();
		}
	}

	@Test
	void theTabSizeOutlivesTheDocumentThatReadMakes() throws Exception
	{
		JTextArea area = new JTextArea();
		// The tab size is set after the UI is installed and before read replaces the document; it
		// must still be 4 afterwards.
		area.setUI(new TabFixTextAreaUI());
		area.setTabSize(4);
		area.read(new StringReader("if x:\n\tpass\n"), null);
		assertEquals("if x:\n\tpass\n", area.getText());
		assertEquals(4, area.getTabSize());
	}
}
