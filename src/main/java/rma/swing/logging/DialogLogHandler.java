/*
 * Publishes log records into a lazily built, non-modal text dialog. Formatting happens on the
 * logging thread, while building, appending and showing happen on the Swing event thread, so the
 * dialog fields are touched only there.
 */
package rma.swing.logging;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Log handler that shows the records it publishes in a dialog, which opens with the first
 * record. The dialog's Clear button empties it and Close hides it until the next record.
 */
public class DialogLogHandler extends Handler
{
	private final String _title;
	private JDialog _dialog;
	private JTextArea _text;

	public DialogLogHandler(String title)
	{
		_title = title;
		setFormatter(new SimpleFormatter());
	}

	@Override
	public void publish(LogRecord record)
	{
		if (!isLoggable(record)) return;
		final String message = getFormatter().format(record);
		SwingUtilities.invokeLater(() -> {
			if (_dialog == null) buildDialog();
			_text.append(message);
			_dialog.setVisible(true);
		});
	}

	private void buildDialog()
	{
		// A null owner frame leaves the dialog independent of any application window.
		_dialog = new JDialog((java.awt.Frame)null, _title, false);
		_text = new JTextArea();
		_text.setEditable(false);
		JScrollPane scroll = new JScrollPane(_text);
		scroll.setPreferredSize(new Dimension(500, 250));
		JButton clear = new JButton("Clear");
		JButton close = new JButton("Close");
		clear.addActionListener(e -> _text.setText(""));
		close.addActionListener(e -> _dialog.setVisible(false));
		// Each button also reports to a DialogLogHandlerListener made with this handler.
		DialogLogHandlerListener listener = new DialogLogHandlerListener(this);
		clear.addActionListener(listener);
		close.addActionListener(listener);
		JPanel buttons = new JPanel();
		buttons.add(clear);
		buttons.add(close);
		_dialog.getContentPane().add(scroll, BorderLayout.CENTER);
		_dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		_dialog.pack();
	}

	/**
	 * Text is appended as each record arrives, so nothing is buffered to flush.
	 */
	@Override
	public void flush()
	{
	}

	@Override
	public void close()
	{
		// Disposal is queued on the event thread behind any appends still pending.
		SwingUtilities.invokeLater(() -> {
			if (_dialog != null) _dialog.dispose();
		});
	}
}
