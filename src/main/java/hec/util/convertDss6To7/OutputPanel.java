/*
 * Shows everything printed to System.out and System.err in one scrolling text pane, standard
 * output in black and error output in red. Building the panel replaces both process-wide streams
 * as a side effect, so console output is routed here from then on.
 */
package hec.util.convertDss6To7;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import rma.swing.RmaInsets;

public class OutputPanel extends JPanel {
	private static final long serialVersionUID = 4714108649518187818L;


	private JTextPane _outputTextPane;
	private TextPaneOutputStream _outputStream;
	private TextPaneOutputStream _errStream;
	
	public OutputPanel() {
		super(new GridBagLayout());
		buildUi();
	}

	private void buildUi() {
		_outputTextPane = new JTextPane();
		_outputTextPane.setBorder(BorderFactory.createEtchedBorder());
		
		_outputStream = new TextPaneOutputStream(_outputTextPane);
		// The previous System.out still receives each write, so console output is kept as well as
		// shown.
		_outputStream.installOnSystemOut();
		_errStream = new TextPaneOutputStream(_outputTextPane, Color.RED);
		_errStream.installOnSystemErr();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// REMAINDER with both weights at 1.0 and fill BOTH lets the scroll pane take the whole
		// panel as it resizes.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5555;
		add(new JScrollPane(_outputTextPane), gbc);
	}

	public void clear() {
		// Clears only the displayed text; both redirected streams stay installed.
		_outputTextPane.setText("");
	}


}
