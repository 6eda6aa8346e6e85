/*
 * Builds a non-modal help dialog with the text in a read-only editor pane, shown as HTML or plain
 * by its opening tag, above a panel holding only a Close button.
 */
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Dialog showing a help text, which may be HTML, with a Close button.
 */
public class JDialogHelp extends RmaJDialog
{
	public JDialogHelp(Frame owner, String title, String helpText)
	{
		super(owner, title, false);
		JEditorPane pane = new JEditorPane();
		// Leading blanks and letter case are ignored when looking for the html tag; a null text
		// counts as plain.
		pane.setContentType(helpText != null && helpText.trim().toLowerCase().startsWith("<html")
				? "text/html" : "text/plain");
		pane.setText(helpText);
		pane.setEditable(false);
		// Setting the caret to the start makes the scroll pane open at the top of the text.
		pane.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(pane);
		scroll.setPreferredSize(new Dimension(450, 300));
		getContentPane().add(scroll, BorderLayout.CENTER);
		ButtonCmdPanel buttons = new ButtonCmdPanel(256);
		buttons.addCmdPanelListener((ButtonCmdPanelListener)e -> dispose());
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Escape then clicks the Close button, whose listener disposes the dialog.
		setCancelButtonSearchString("Close");
		registerEscapeKey(true);
		pack();
		setLocation();
	}
}
