/*
 * Gathers the search text and the match-case and whole-word options, and hands them to the
 * FindListener on each Find Next or Find Previous press. The listener does the searching and
 * selecting; the dialog only reports the outcome and beeps on a miss.
 */
package hec.client;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rma.swing.FindListener;

/**
 * Asks for text to find and has a FindListener select its next or previous occurrence; it beeps
 * when there is none.
 */
public class FindTextJDialog extends JDialog
{
	final JTextField _findText = new JTextField(20);
	final JCheckBox _matchCase = new JCheckBox("Match case");
	final JCheckBox _wholeWord = new JCheckBox("Whole word");
	private final FindListener _listener;

	public FindTextJDialog(Window owner, FindListener listener)
	{
		super(owner, "Find");
		_listener = listener;
		// Three rows stacked: the text field, then the two options, then the buttons.
		JPanel panel = new JPanel(new GridLayout(3, 1));
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(new JLabel("Find what:"));
		row.add(_findText);
		panel.add(row);
		row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(_matchCase);
		row.add(_wholeWord);
		panel.add(row);
		row = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton next = new JButton("Find Next");
		JButton previous = new JButton("Find Previous");
		JButton close = new JButton("Close");
		next.addActionListener(e -> find(true));
		// Pressing Enter in the text field searches forward, the same as Find Next.
		_findText.addActionListener(e -> find(true));
		previous.addActionListener(e -> find(false));
		// Close only hides the dialog, so showing it again keeps the text and options.
		close.addActionListener(e -> setVisible(false));
		row.add(next);
		row.add(previous);
		row.add(close);
		panel.add(row);
		setContentPane(panel);
		pack();
	}

	/** @return true when the listener selected an occurrence */
	boolean find(boolean forward)
	{
		String text = _findText.getText();
		// Forward goes to selectFirstRecord and backward to selectLastRecord, each with the
		// current option states.
		boolean found = forward
			? _listener.selectFirstRecord(text, true, _wholeWord.isSelected(), _matchCase.isSelected())
			: _listener.selectLastRecord(text, _wholeWord.isSelected(), _matchCase.isSelected());
		if (!found)
			Toolkit.getDefaultToolkit().beep();
		return found;
	}
}
