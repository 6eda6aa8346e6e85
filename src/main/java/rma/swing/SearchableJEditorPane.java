/*
 * Adds find-in-text to an editor pane: a lazily built, non-modal dialog passes its text and
 * options to selectFirstRecord or selectLastRecord. Both methods remember what they were given, so
 * search() can repeat the last search forward without the dialog. Both go through find, which
 * scans a copy of the whole document text forward or backward and, when asked, skips matches that
 * are not whole words. They then go through select, which selects the match so that the next
 * forward search starts after it.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * Editor pane with a find dialog. {@link #search()} repeats the last search forward.
 */
public class SearchableJEditorPane extends JEditorPane implements FindListener
{
	/**
	 * Built on the first displayFindDialog call, then hidden and shown again, so its fields keep
	 * their state between openings.
	 */
	private JDialog _findDialog;
	private JTextField _findText;
	private JCheckBox _matchCase;
	private JCheckBox _wholeWord;
	/**
	 * Set by every selectFirstRecord and selectLastRecord call, failed ones included, and read by
	 * search().
	 */
	private String _lastSearch;
	private boolean _lastWholeWord;
	private boolean _lastMatchCase;

	public SearchableJEditorPane()
	{
		super();
	}

	/**
	 * Opens the find dialog (non-modal, over the pane's window).
	 */
	public void displayFindDialog()
	{
		if (_findDialog == null)
		{
			Window owner = SwingUtilities.getWindowAncestor(this);
			_findDialog = new JDialog(owner, "Find");
			_findText = new JTextField(20);
			_matchCase = new JCheckBox("Match case");
			_wholeWord = new JCheckBox("Whole word");
			JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
			top.add(new JLabel("Find what:"));
			top.add(_findText);
			JPanel options = new JPanel(new GridLayout(2, 1));
			options.add(_matchCase);
			options.add(_wholeWord);
			JButton next = new JButton("Find Next");
			JButton previous = new JButton("Find Previous");
			JButton close = new JButton("Close");
			next.addActionListener(e -> findFromDialog(true));
			_findText.addActionListener(e -> findFromDialog(true));
			previous.addActionListener(e -> findFromDialog(false));
			close.addActionListener(e -> _findDialog.setVisible(false));
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(next);
			buttons.add(previous);
			buttons.add(close);
			_findDialog.getContentPane().add(top, BorderLayout.NORTH);
			_findDialog.getContentPane().add(options, BorderLayout.CENTER);
			_findDialog.getContentPane().add(buttons, BorderLayout.SOUTH);
			_findDialog.pack();
			_findDialog.setLocationRelativeTo(this);
		}
		// The field is refilled with the last search, which may have come from a caller rather
		// than from the dialog.
		if (_lastSearch != null) _findText.setText(_lastSearch);
		_findDialog.setVisible(true);
		_findText.requestFocusInWindow();
	}

	private void findFromDialog(boolean forward)
	{
		String text = _findText.getText();
		// A forward search wraps to the start of the document when nothing lies after the caret; a
		// backward search does not wrap.
		boolean found = forward
				? selectFirstRecord(text, true, _wholeWord.isSelected(), _matchCase.isSelected())
				: selectLastRecord(text, _wholeWord.isSelected(), _matchCase.isSelected());
		if (!found) Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Finds the next occurrence of the last searched text, with the same options; opens the find dialog when nothing
	 * has been searched yet.
	 * @return true if an occurrence was selected
	 */
	public boolean search()
	{
		if (_lastSearch == null || _lastSearch.isEmpty())
		{
			displayFindDialog();
			return false;
		}
		return selectFirstRecord(_lastSearch, true, _lastWholeWord, _lastMatchCase);
	}

	@Override
	public boolean selectFirstRecord(String text, boolean startFromBeginning, boolean wholeWord,
			boolean matchCase)
	{
		remember(text, wholeWord, matchCase);
		// Starting at the end of the selection skips the current match: after 'cat' at 0..3 is
		// selected in 'cat catalog cat', the next search starts at 3.
		int start = Math.max(getSelectionEnd(), getCaretPosition());
		int index = find(text, start, true, wholeWord, matchCase);
		if (index < 0 && startFromBeginning) index = find(text, 0, true, wholeWord, matchCase);
		return select(index, text);
	}

	@Override
	public boolean selectLastRecord(String text, boolean wholeWord, boolean matchCase)
	{
		remember(text, wholeWord, matchCase);
		// A backward search starts one character before the selection, so the current match is not
		// found again; at offset 0 nothing lies before it, and -1 is passed on.
		int start = Math.min(getSelectionStart(), getCaretPosition()) - 1;
		return select(start < 0 ? -1 : find(text, start, false, wholeWord, matchCase), text);
	}

	private void remember(String text, boolean wholeWord, boolean matchCase)
	{
		_lastSearch = text;
		_lastWholeWord = wholeWord;
		_lastMatchCase = matchCase;
	}

	private boolean select(int index, String text)
	{
		if (index < 0) return false;
		setCaretPosition(index);
		// Setting and then moving the caret selects index to index + length, with the caret at the
		// end, where the next forward search starts.
		moveCaretPosition(index + text.length());
		return true;
	}

	/**
	 * @return the offset of the first occurrence at or after <code>from</code> (forward), or at
	 * or before it (backward); -1 if there is none
	 */
	private int find(String text, int from, boolean forward, boolean wholeWord, boolean matchCase)
	{
		if (text == null || text.isEmpty()) return -1;
		String content;
		try
		{
			content = getDocument().getText(0, getDocument().getLength());
		}
		catch (BadLocationException e)
		{
			return -1;
		}
		if (!matchCase)
		{
			content = content.toLowerCase();
			text = text.toLowerCase();
		}
		int index = forward ? content.indexOf(text, from) : content.lastIndexOf(text, from);
		// In whole-word mode the loop keeps stepping past rejected matches: in 'cat catalog cat',
		// searching forward from 3, 'cat' at 4 is followed by 'a' and rejected, the search resumes
		// at 5, and it finds 12.
		while (index >= 0 && wholeWord && !isWholeWord(content, index, text.length()))
		{
			index = forward ? content.indexOf(text, index + 1) : content.lastIndexOf(text, index - 1);
		}
		return index;
	}

	private static boolean isWholeWord(String content, int index, int length)
	{
		// A word boundary is the start or end of the text or any character that is not a letter or
		// digit, so 'cat' in 'my_cat' counts as a whole word.
		boolean before = index == 0 || !Character.isLetterOrDigit(content.charAt(index - 1));
		int end = index + length;
		boolean after = end >= content.length() || !Character.isLetterOrDigit(content.charAt(end));
		return before && after;
	}
}
